/*
 * Static wrapper that null-checks both arguments, then hands them to
 * ActivityUtils.startActivitySafely, which starts the intent only while the activity is not
 * finishing.
 */
package app.utils;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * startSafeActivity
 *
 * @param intent Intent
 */
public final class ActivityExtKt {
    public static final void startSafeActivity(Activity activity, Intent intent) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ActivityUtils.instance.startActivitySafely(activity, intent);
    }
}
