/*
 * Log wrapper that prefixes each tag with the configured app name and "SDK=> " and writes to
 * android.util.Log only when SdkConfigKt reports debugging enabled. logFatal, logSilent, logTrace
 * and logVerbose have empty bodies, so their messages are always dropped.
 */
package app.utils;

import android.util.Log;

import g.e.a.a.b.config.SdkConfigKt;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    /**
     * Computed once when the class loads, so a later change to the app name does not change the
     * prefix.
     */
    public static final String tagPrefix = SdkConfigKt.getAppName() + "SDK=> ";

    private Logger() {
    }

    public static void logInfo(String tag, String msg) {
        if (SdkConfigKt.getDebugEnabled()) {
            Log.i(tagPrefix + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (SdkConfigKt.getDebugEnabled()) {
            Log.d(tagPrefix + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (SdkConfigKt.getDebugEnabled()) {
            Log.e(tagPrefix + tag, msg);
        }
    }

    public static void logFatal(String tag, String msg) {
    }

    public static void logException(String tag, Exception e) {
        if (SdkConfigKt.getDebugEnabled()) {
            // The tag argument is ignored here; only the exception is passed on.
            SdkUtilsKt.printDebugStackTrace(e);
        }
    }

    public static void logSilent(String tag, String msg) {
    }

    public static void logTrace(String tag, String msg) {
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
        if (SdkConfigKt.getDebugEnabled()) {
            Log.w(tagPrefix + tag, msg);
        }
    }
}
