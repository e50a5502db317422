// Stand-in for the crash reporter (outside service, not rebuilt): what it is told goes to the log.
package com.c.a;

import android.util.Log;

public final class a_2 {

    private static final String TAG = "CrashReporter";

    private a_2() {
    }

    /**
     * A log line kept with the next crash report: priority (Log.ERROR etc.), tag and message.
     */
    public static void a(int priority, String tag, String message) {
        Log.println(priority, TAG, tag + ": " + message);
    }

    /**
     * A caught exception reported without a crash.
     */
    public static void a(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }
}
