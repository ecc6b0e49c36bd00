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
    public static final void startSafeActivity(Activity $this$startSafeActivity, Intent intent) {
        Intrinsics.checkNotNullParameter($this$startSafeActivity, "$this$startSafeActivity");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ActivityUtils.instance.startActivitySafely($this$startSafeActivity, intent);
    }
}
