/*
 * Checks the tracking screen opened from the user-area card of the home screen, for a logged-in
 * account whose order is on its way. The test logs in before launching home, waits for the address
 * header, switches tabs and waits until the card's track button is shown. The started screen must
 * show the sending status text and hold a map fragment.
 */
package br.com.solvovia.ifood.presentation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solvovia.ifood.AppTestSupport;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.presentation.view.SlidingTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderActivityTest extends AppTestSupport {

    @Test
    public void dispatchedNowOrderOnTheUserAreaCardShowsItsStatusAndTheCourierMap() throws Exception {
        // demo@example.com's order of today is a NOW order on its way
        loggedInAs("demo@example.com", "Usuário Demo");
        final Activity home = launch(null, -23.5614, -46.6559);
        waitFor(() -> home.findViewById(R.id.toolbar_address_header).getVisibility() == View.VISIBLE);
        ((SlidingTabLayout) home.findViewById(R.id.activity_home_sliding_tabs)).getTabView(2).performClick();
        final View trackButton = home.findViewById(R.id.card_order_status_track);
        waitFor(trackButton::isShown);
        trackButton.performClick();

        TrackOrderActivity track = (TrackOrderActivity) startedFrom(home);
        assertEquals(track.getString(R.string.card_order_status_sending),
                ((TextView) track.findViewById(R.id.track_order_status)).getText().toString());
        // the map is an outside service: its fragment is there, waiting for the renderer
        assertTrue(track.getFragmentManager().findFragmentById(R.id.map) instanceof com.google.android.gms.maps.MapFragment);
    }
}
