/*
 * A single static helper that writes one app-open line with the package name to the log; it keeps
 * no state.
 */
package br.com.solvovia.ifood.mechanism.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Reports the app being opened. The analytics service is not part of this build, so the report
 * goes to the log.
 */
public final class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void report(Context context) {
        Log.i("AnalyticsReporter", "app-open | " + context.getPackageName());
    }
}
