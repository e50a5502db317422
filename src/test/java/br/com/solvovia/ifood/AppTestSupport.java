/*
 * Base class for the Robolectric screen tests. Each test class gets one server on a fixed port,
 * started before its first test and stopped after its last. Before each test, the singletons are
 * reset, ButterKnife taps are switched back on, the Facebook init provider is created, and every
 * activity created is recorded so its window can be removed afterwards. The static helpers drive
 * the app as a user would: launch builds SplashScreen and follows the activity it starts, and
 * waitFor idles the main looper until background replies arrive. withServerDown and
 * failAndCancelTheRetry stop the server around a step and restart it on the same port. screenText
 * flattens the visible texts into lines for assertions.
 */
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

    /**
     * Static, so every test in a class talks to the same server. withServerDown replaces the
     * instance, so always read it through this field rather than keeping a copy.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, before any of the per-test @Before methods, so the server is
        // already listening when the first screen is built.
        server = StandInServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        // Stops whichever instance the field holds at the end, including one that withServerDown
        // restarted.
        server.stop();
    }

    /**
     * Each test starts as a fresh install: the singletons that outlive one test (their preferences do
     * not) hold no address, cart or search filter, and taps are on.
     */
    @org.junit.Before
    public void startAsAFreshInstall() throws Exception {
        // Both resets run before each test, so an account from loggedInAs or an address chosen in
        // the previous test cannot leak into this one.
        br.com.solvovia.ifood.session.SessionManager.getInstance().logout();
        br.com.solvovia.ifood.session.AddressManager.getInstance().setAddress(null, true);
        // ButterKnife turns all debounced taps off until a runnable it posts runs; one posted in the
        // last moments of a test is dropped with that test's looper, which would keep them off.
        java.lang.reflect.Field tapsOn = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        tapsOn.setAccessible(true);
        tapsOn.setBoolean(null, true);
    }

    /**
     * Android creates the manifest's content providers as the app starts (the Facebook SDK's one
     * initialises the SDK); Robolectric only lists them.
     */
    @org.junit.Before
    public void createStartUpProviders() {
        // Robolectric creates the provider and runs its onCreate under the manifest's authority,
        // so the SDK is set up before any screen uses it.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "br.com.solvovia.ifood.pizzahut.FacebookInitProvider");
    }

    /**
     * JUnit builds a new test instance per test, so this list starts empty each time and only
     * holds that test's activities.
     */
    private final java.util.List<Activity> opened = new java.util.ArrayList<Activity>();

    /**
     * Screens left open by a test would still be laid out (and run their listeners) while the next
     * test runs the main looper: their windows are taken away when the test ends.
     */
    @org.junit.Before
    public void trackOpenedScreens() {
        // Only creation matters: every activity built during the test, including those from
        // startedFrom, is recorded here whatever state it ends in.
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { opened.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @org.junit.After
    public void closeOpenedScreens() {
        for (Activity activity : opened) {
            // peekDecorView returns null when no window content was ever created, and such an
            // activity has nothing to remove.
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                // The view is removed immediately rather than posted, so nothing from this test is
                // laid out when the next test idles the looper; the attached check skips windows
                // already gone.
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    /** Sets the device position, as the location service would report it. */
    public static void setPosition(double latitude, double longitude) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time, so it reads as a fresh position.
        location.setTime(System.currentTimeMillis());
        // The shadow location manager delivers the fix to registered listeners and keeps it as the
        // last known position.
        Shadows.shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Starts the app as a user would: location permission granted, the position set, SplashScreen
     * launched with the given intent (null: a plain launch); returns the screen it opens, set up.
     */
    public static Activity launch(android.content.Intent intent, double latitude, double longitude) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Permission and position are both in place before SplashScreen is created.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        setPosition(latitude, longitude);
        // setup() takes the splash through create, start and resume, so its start-up work begins
        // here.
        final Activity splash = Robolectric.buildActivity(br.com.solvovia.ifood.presentation.SplashScreen.class,
                intent == null ? new android.content.Intent(app, br.com.solvovia.ifood.presentation.SplashScreen.class) : intent)
                .setup().get();
        // The splash moves on only after its background work comes back through the looper.
        // Peeking leaves the intent in place for startedFrom to consume.
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return startedFrom(splash);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. With 20 ms sleeps that is at most about 500 passes, fewer because
        // idle itself takes time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Results posted by background threads run only when the main looper is idled. Idling
            // before the first check means a condition already met by queued work returns at once.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true on the
            // final pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep gives background requests time to finish before the looper is idled again.
            Thread.sleep(20);
        }
    }

    /** A user who logged in before: the session keeps the account, as a login leaves it. */
    public static void loggedInAs(String email, String name) {
        com.ifood.webservice.model.account.Account account = new com.ifood.webservice.model.account.Account();
        account.setEmail(email);
        account.setName(name);
        // The account is set straight on the session, with no request to the server.
        IfoodApplication.getSession().setAccount(account);
    }

    /** The text of the message dialog on screen (MaterialDialog content), or null when none shows. */
    public static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may be another type, already dismissed, or a MaterialDialog without
        // content text; all three count as no message.
        if (!(dialog instanceof com.afollestad.materialdialogs.MaterialDialog) || !dialog.isShowing()
                || ((com.afollestad.materialdialogs.MaterialDialog) dialog).getContentView() == null) {
            return null;
        }
        return ((com.afollestad.materialdialogs.MaterialDialog) dialog).getContentView().getText().toString();
    }

    /**
     * With the server stopped, takes the step until a failed request's dialog offers to send it again;
     * then the server is back and that offer is cancelled.
     */
    public static void failAndCancelTheRetry(Runnable step) throws Exception {
        // The step and the wait run inside withServerDown, so the server comes back even when the
        // wait times out.
        withServerDown(() -> {
            step.run();
            // The failed request's dialog counts as the retry offer only once its negative button
            // is visible.
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog
                    && retryOffer().getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE).getVisibility() == View.VISIBLE);
            return null;
        });
        // The offer is declined outside withServerDown, so the server is listening again on the
        // same port by then.
        retryOffer().getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE).performClick();
    }

    /** Takes the step with the server stopped, and returns what it gives; the server is back afterwards. */
    public static <T> T withServerDown(Callable<T> step) throws Exception {
        // The port is read before stopping, so the restarted server listens where the app already
        // sends its requests.
        int port = server.getPort();
        server.stop();
        try {
            return step.call();
        } finally {
            // Restarts in finally, so it happens even when the step throws. The field is
            // reassigned, so stopServer stops the new instance.
            server = StandInServer.start(port);
        }
    }

    private static com.afollestad.materialdialogs.MaterialDialog retryOffer() {
        return (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Whether a dialog, the loading one included, is still on screen. */
    public static boolean anyDialogShowing() {
        // getShownDialogs keeps every dialog ever shown; isShowing filters out the ones already
        // dismissed.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The activity the app started last from the given one. */
    public static Activity startedFrom(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call gives the following start
        // or null. Null means the screen started nothing.
        android.content.Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            // The class to build is taken from the intent's explicit component name.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() brings the new screen to resumed, so its views exist and its start-up
            // requests are under way.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the screen shows, one line each, for the runner's print-out and assertions. */
    public static String screenText(Activity activity) {
        // The decor view covers the toolbar as well as the content.
        return screenTextOf(activity.getWindow().getDecorView());
    }

    public static String screenTextOf(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view returns before its children, so a hidden subtree adds no
        // lines.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so there are no blank lines. Buttons and edit fields are
        // TextViews too, so their texts are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so lines come out in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
