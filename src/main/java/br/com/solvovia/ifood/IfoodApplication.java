/*
 * Holds the application object and the user session in static fields, both set in onCreate, so the
 * static getters only give usable values after the platform has created the application. The
 * session is built over the preferences name defined here, and the image loader gets its default
 * configuration once at start-up, before any screen loads an image. Version lookup and the
 * location check are standalone helpers.
 */
package br.com.solvovia.ifood;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import br.com.solvovia.ifood.session.UserSession;

/**
 * The application: keeps the user session and sets up the image loader.
 */
public class IfoodApplication extends Application {

    private static final String PREFERENCES_NAME = "br.com.solvovia.ifood.preferences";

    private static IfoodApplication instance;
    private static UserSession session;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getAppContext, which CreditCardStorage uses, can reach
        // a context.
        instance = this;
        session = new UserSession(this, PREFERENCES_NAME);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static IfoodApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager cannot find this app's own package; it is
            // wrapped as unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static UserSession getSession() {
        return session;
    }

    /**
     * Reads the account kept in the preferences back into the session, so a user who logged in
     * before stays logged in.
     */
    public void setupSession(UserSession userSession) {
        // Restores the session passed in, which need not be the static one that isLoggedIn reads.
        userSession.restore();
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    /**
     * True when a location provider (GPS or network) is switched on.
     */
    public boolean isLocationAvailable() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
