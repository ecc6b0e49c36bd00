/*
 * Shows a toast on the activity's UI thread, skipping a finishing activity and an empty message.
 * showToast is the LENGTH_SHORT form of showToastWithDuration.
 */
package app.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ToastUtils {
    public final static ToastUtils instance = new ToastUtils();

    /**
     * showToast
     *
     * @param message String
     */
    public final void showToast(final Activity activity, final String message) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(message, "message");
        this.showToastWithDuration(activity, message, Toast.LENGTH_SHORT);
    }

    /**
     * showToastWithDuration
     *
     * @param msg String
     */
    public final void showToastWithDuration(final Activity activity, final String msg, final int duration) {
        // A finishing activity returns silently. Null throws only when debug is on, and showToast
        // has already rejected null before this point.
        if (!ActivityUtils.instance.isActivityAlive(activity)) {
            return;
        }
        // Empty messages are logged at verbose level and never shown.
        if (TextUtils.isEmpty(msg)) {
            Logger.INSTANCE.logVerbose("ToastUtils# ", "toast-message con't be null");
            return;
        }
        // runOnUiThread runs the toast at once on the UI thread, and otherwise posts it there, so
        // this is safe to call from background threads.
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                Toast.makeText(activity, msg, duration).show();
            }
        });

    }
}
