/*
 * Liveness checks for an Activity or Context, and two start helpers that run only after the check
 * passes. Exceptions from startActivity are logged through Logger and not rethrown. When
 * SdkConfigKt.getDebugEnabled() is true, a null argument to either check throws
 * IllegalArgumentException; otherwise null just yields false.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import g.e.a.a.b.config.SdkConfigKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>活动实用程序</p>
 */
public final class ActivityUtils {
    public final static ActivityUtils instance = new ActivityUtils();

    /**
     * Alive means non-null and not finishing. A finishing activity gives false even with debug on.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (SdkConfigKt.getDebugEnabled() && activity == null) {
            throw new IllegalArgumentException("ActivityUtils# .checkNotNull: activity can't be null");
        } else {
            return (activity != null && !activity.isFinishing());
        }
    }

    /**
     * ignoreNullCheck true skips the debug-mode throw. Only null-ness is tested, so any non-null
     * context counts as alive.
     */
    public static boolean isContextAlive(Context context, boolean ignoreNullCheck) {
        if (!ignoreNullCheck && SdkConfigKt.getDebugEnabled() && context == null) {
            throw new IllegalArgumentException("ActivityUtils# .checkNotNull: context can't be null");
        } else {
            return (context != null);
        }
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // For a finishing activity nothing is started and no error is reported.
        if (isActivityAlive(activity)) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.INSTANCE.logException("ActivityUtils# ", e);
            }
        }
    }

    public static void startActivityInNewTask(Context context, Intent intent) {
        // checkNotNullParameter throws on null first, so isContextAlive never sees null from here.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (isContextAlive(context, false)) {
            try {
                // NEW_TASK lets a non-Activity context start an activity. addFlags changes the
                // caller's Intent object itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.INSTANCE.logException("ActivityUtils# ", e);
            }
        }
    }
}
