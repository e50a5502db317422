/*
 * Checks that the drawer's talk-to-us entry opens a screen whose web view loads the contact page
 * from localhost port 8765. The test waits for the home screen's address header before clicking,
 * then reads the last URL the shadowed web view was asked to load.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalkToUsActivityTest extends AppTestSupport {

    @Test
    public void drawerEntryShowsTheConfiguredContactPage() throws Exception {
        final Activity home = launch(null, -23.5614, -46.6559);
        waitFor(() -> home.findViewById(R.id.toolbar_address_header).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.base_menu_talk_to_us).performClick();
        TalkToUsActivity talk = (TalkToUsActivity) startedFrom(home);

        assertEquals("http://localhost:8765/static/contact-us",
                shadowOf((WebView) talk.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
