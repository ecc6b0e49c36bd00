/*
 * Switches crash reporting on and off, and passes a user id, user data and caught exceptions by
 * reflection to a crash-report class looked up by name. Each off-to-on switch wraps the current
 * default uncaught-exception handler, so that a crash first opens UploadActivity and then reaches
 * the handler that was there before. Calls return quietly when the class or its instance can't be
 * obtained.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;

import com.velberia.shiyou.omnisdk.project.crash.UploadActivity;

import sdk.game.platform.client.base.exception.SdkException;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>崩溃报告器</p>
 */
public final class CrashReporter {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        // Only a change from off to on installs a wrapper. Turning it off and on again wraps the
        // current handler again, so the wrappers chain.
        if (value && !enabled) {
            promptUploadOnCrash(Thread.getDefaultUncaughtExceptionHandler());
        }
        // The flag is set after installing the wrapper. The wrapper reads it at crash time, so
        // switching off later stops the prompt but keeps the wrapper in place.
        enabled = value;
    }

    /**
     * While crash reporting is on, an uncaught exception first opens the crash-upload prompt
     * (UploadActivity, in a new task) and then goes on to the handler that was there before.
     */
    private static void promptUploadOnCrash(Thread.UncaughtExceptionHandler previous) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (enabled) {
                // Needs ContextManager to hold a context already, because getContext throws when
                // none was set.
                Context context = ContextManager.getInstance().getContext();
                // NEW_TASK together with CLEAR_TASK starts the prompt in a new task and clears
                // whatever that task held.
                context.startActivity(new Intent(context, UploadActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            // Null means no handler was installed before, so nothing further runs.
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /**
     * getCrashReport
     *
     * @return {ReflectUtils?}
     */
    public static ReflectUtils getCrashReport(boolean forced) {
        // forced true bypasses the enabled flag. Only setUserData passes true.
        if (!enabled && !forced) {
            return null;
        } else {
            ReflectUtils instance = null;
            // Any exception during lookup or creation is swallowed and leaves null.
            try {
                ReflectUtils cls = ReflectUtils.forClassName("com.tencent.bugly.crashreport.CrashReport");
                if (cls != null) {
                    instance = cls.createDefault();
                }
            } catch (Exception ignore) {
            }
            return instance;
        }
    }

    /**
     * set UserId
     *
     * @param id String
     */
    public static void setUserId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // Does nothing while reporting is off.
        ReflectUtils report = getCrashReport(false);
        if (report != null) {
            report.callMethod("setUserId", id);
        }

    }

    /**
     * setUserData
     *
     * @param context Context
     * @param key     String
     * @param value   String
     */
    public static void setUserData(Context context, String key, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Forced, so user data is passed even while reporting is off.
        ReflectUtils report = getCrashReport(true);
        if (report != null) {
            report.callMethod("putUserData", context, key, value);
        }

    }

    /**
     * reportException
     *
     * @param logString String
     */
    public static void reportException(String logString) {
        Intrinsics.checkNotNullParameter(logString, "logString");
        ReflectUtils report = getCrashReport(false);
        if (report != null) {
            // The text is wrapped in an SdkException so it goes through the exception-posting
            // method.
            report.callMethod("postCatchedException", new SdkException(logString));
        }

    }

    static {
        // The static block assigns the final field declared below it, which Java allows.
        instance = new CrashReporter();
    }

    public static final CrashReporter instance;

}
