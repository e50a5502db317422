/*
 * Robolectric tests of the splash activity's start-up paths: a plain launch, a restaurant deep
 * link, and a launch while the server is down. Each test builds the activity through its full
 * lifecycle, polls until it starts its next activity, and checks that activity's class and extras.
 * Fine location is granted before every test. The server-down test stops the shared server and
 * must restart it on port 8765 before pressing the dialog's repeat button.
 */
package br.com.solvovia.ifood.presentation;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ifood.webservice.model.restaurant.Restaurant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.solvovia.ifood.AppTestSupport;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends AppTestSupport {

    /**
     * Taken fresh in each before-method, so preferences and permissions are read from the current
     * test's application.
     */
    private Application app;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        // Granted ahead of each test's setup(), so the permission is already held when the
        // activity first runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Peeking leaves the queue untouched, and only after it turns non-null does get remove and
     * return the intent. Calling get directly could return null before the splash has started
     * anything.
     */
    private static Intent nextStarted(final SplashScreen splash) throws Exception {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void normalStartSavesTheConfigurationAndOpensHome() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("false", app.getSharedPreferences("br.com.solvovia.ifood.configurations", 0)
                .getString("MOBILE.ANDROID.MIGRATION", null));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void restaurantDeepLinkOpensTheRestaurantFound() throws Exception {
        Intent link = new Intent(app, SplashScreen.class)
                .setData(Uri.parse("https://www.example.com/delivery/sao-paulo-sp/pizzaria-paulista"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();

        Intent next = nextStarted(splash);

        assertEquals(RestaurantDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pizzaria Paulista", ((Restaurant) next.getSerializableExtra("restaurant")).getName());
        assertTrue(next.getBooleanExtra("cameFromDeepLink", false));
    }

    @Test
    public void serverDownShowsTheWarningWhoseRepeatButtonAsksAgain() throws Exception {
        server.stop();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(br.com.solvovia.ifood.pizzahut.R.string.splash_config_error),
                warning.getContentView().getText().toString());

        // Restarted on 8765 before the click, so the repeated request reaches a server. The new
        // instance is assigned back to the shared field.
        server = StandInServer.start(8765);
        warning.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
