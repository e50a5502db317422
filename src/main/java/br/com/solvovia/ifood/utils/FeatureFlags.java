/*
 * Static lookups into one fixed, private preferences file of string values.
 */
package br.com.solvovia.ifood.utils;

import android.content.Context;

/**
 * Reads the application configuration that SplashScreen saves (all values as strings).
 */
public final class FeatureFlags {

    private static final String PREFERENCES_NAME = "br.com.solvovia.ifood.configurations";

    private FeatureFlags() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * True when the value is "true" (in any case).
     */
    public static boolean isEnabled(Context context, String key, String defaultValue) {
        // Boolean.parseBoolean gives false for null and for any text other than "true", so "1" or
        // "yes" count as disabled; the default applies only when the key is absent.
        return Boolean.parseBoolean(getString(context, key, defaultValue));
    }
}
