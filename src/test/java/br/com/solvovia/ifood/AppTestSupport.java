package br.com.solvovia.ifood;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * Shared by the tests: the stand-in server on the port the app's webservice_url names, and waiting
 * on the main looper while the client's background calls come back.
 */
public abstract class AppTestSupport {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Sets the device position, as the location service would report it. */
    public static void setPosition(double latitude, double longitude) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Starts the app as a user would: location permission granted, the position set, SplashScreen
     * launched with the given intent (null: a plain launch); returns the screen it opens, set up.
     */
    public static Activity launch(android.content.Intent intent, double latitude, double longitude) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        setPosition(latitude, longitude);
        final Activity splash = Robolectric.buildActivity(br.com.solvovia.ifood.presentation.SplashScreen.class,
                intent == null ? new android.content.Intent(app, br.com.solvovia.ifood.presentation.SplashScreen.class) : intent)
                .setup().get();
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return startedFrom(splash);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** A user who logged in before: the session keeps the account, as a login leaves it. */
    public static void loggedInAs(String email, String name) {
        com.ifood.webservice.model.account.Account account = new com.ifood.webservice.model.account.Account();
        account.setEmail(email);
        account.setName(name);
        IfoodApplication.getSession().setAccount(account);
    }

    /** The text of the message dialog on screen (MaterialDialog content), or null when none shows. */
    public static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!(dialog instanceof com.afollestad.materialdialogs.MaterialDialog) || !dialog.isShowing()
                || ((com.afollestad.materialdialogs.MaterialDialog) dialog).getContentView() == null) {
            return null;
        }
        return ((com.afollestad.materialdialogs.MaterialDialog) dialog).getContentView().getText().toString();
    }

    /** The activity the app started last from the given one. */
    public static Activity startedFrom(Activity from) {
        android.content.Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the screen shows, one line each, for the runner's print-out and assertions. */
    public static String screenText(Activity activity) {
        return screenTextOf(activity.getWindow().getDecorView());
    }

    public static String screenTextOf(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
