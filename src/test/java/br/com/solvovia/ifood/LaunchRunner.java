/*
 * Manual harness that starts the app and prints each screen it reaches. It grants location
 * permission, sets the position from a system property, builds SplashScreen with an optional deep
 * link, then follows up to four screens. Each screen is idled for two seconds, then its texts and
 * any newly shown dialog are printed. It uses AppTestSupport's static helpers but does not extend
 * that class, so it starts no server and needs one already listening.
 */
package br.com.solvovia.ifood;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import br.com.solvovia.ifood.presentation.SplashScreen;

/**
 * Starts the app (SplashScreen) under Robolectric against a stand-in server that is already running
 * (see README), and prints what each screen shows as the app moves on. Not part of the test suite:
 * run it with -Dtest=LaunchRunner; -Dapp.link=URL starts from a deep link, -Dapp.position=LAT,LON
 * sets the device's position (Avenida Paulista, Sao Paulo, by default).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRunner {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The property is split on the comma: the default gives latitude -23.5614 and longitude
        // -46.6559. A value without a comma or with non-numbers throws before the app starts.
        String[] position = System.getProperty("app.position", "-23.5614,-46.6559").split(",");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(position[0]));
        location.setLongitude(Double.parseDouble(position[1]));
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Intent intent = new Intent(app, SplashScreen.class);
        String link = System.getProperty("app.link");
        // An empty property counts as absent, giving a plain launch.
        if (link != null && !link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        Activity screen = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        // Remembers the last dialog printed, so a dialog that is still the latest on the next
        // screen is not printed again.
        Dialog shown = null;
        // Stops after four screens, or earlier when a screen starts nothing.
        for (int step = 0; step < 4 && screen != null; step++) {
            settle();
            System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
            System.out.print(AppTestSupport.screenText(screen));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Compared by identity, so only a different dialog object that is still on screen is
            // printed.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("--- dialog ---");
                System.out.print(AppTestSupport.screenTextOf(dialog.getWindow().getDecorView()));
            }
            // Builds the next screen from the intent this one started; null ends the loop.
            screen = AppTestSupport.startedFrom(screen);
        }
    }

    /** Lets the screen's web-service calls come back: runs the main looper for two seconds. */
    private static void settle() throws InterruptedException {
        // A fixed time rather than a condition, because the runner cannot know what each screen
        // waits for. At 50 ms per pass this is about 40 idles.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
