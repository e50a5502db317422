/*
 * Stores the server's version-check answer as a three-state setting in private preferences named
 * by the caller.
 */
package br.com.solvovia.ifood.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application settings kept between launches: whether the server still supports this version.
 */
public class AppPreferences {

    private static final String KEY_VERSION_SUPPORTED = "version-supported";

    private final SharedPreferences preferences;

    public AppPreferences(Context context, String preferencesName) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * The last answer of the version check, or null when there was none yet.
     */
    public Boolean isVersionSupported() {
        // Checking for the key first separates "never checked" (null) from a stored false, which
        // getBoolean alone cannot do.
        if (!preferences.contains(KEY_VERSION_SUPPORTED)) {
            return null;
        }
        return preferences.getBoolean(KEY_VERSION_SUPPORTED, false);
    }

    public void setVersionSupported(Boolean versionSupported) {
        if (versionSupported == null) {
            // Removing the key rather than storing false makes isVersionSupported return null
            // again.
            preferences.edit().remove(KEY_VERSION_SUPPORTED).apply();
        } else {
            preferences.edit().putBoolean(KEY_VERSION_SUPPORTED, versionSupported).apply();
        }
    }
}
