/*
 * A no-op callback that serves as AccountDialogBuilder's default positive-button listener. invoke
 * casts its arguments and calls onAction, which only rejects a null dialog.
 */
package account.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DefaultPositiveListener extends Lambda implements Function2 {
    public static final DefaultPositiveListener INSTANCE = new DefaultPositiveListener();

    public DefaultPositiveListener() {
        super(2);
    }

    public final void onAction(DialogInterface dialogInterface, int action) {
        Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
    }

    @Override
    public Object invoke(Object dialogInterface, Object action) {
        // The first argument must be a DialogInterface and the second a Number, or the casts
        // throw.
        onAction((DialogInterface) dialogInterface, ((Number) action).intValue());
        return Unit.INSTANCE;
    }
}
