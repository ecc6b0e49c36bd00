/*
 * A no-op callback that serves as AccountDialogBuilder's default negative-button listener. invoke
 * unboxes its two untyped arguments and passes them to onAction. onAction does nothing beyond
 * checking that the dialog is not null, and it returns Unit.
 */
package account.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DefaultNegativeListener extends Lambda implements Function2 {
    public static final DefaultNegativeListener INSTANCE;

    static {
        INSTANCE = new DefaultNegativeListener();
    }

    @Override
    public Object invoke(Object dialogInterface, Object action) {
        // dialogInterface must be a DialogInterface and action a Number, or the casts throw
        // ClassCastException.
        onAction((DialogInterface) dialogInterface, ((Number) action).intValue());
        return Unit.INSTANCE;
    }

    public DefaultNegativeListener () {    
        super(2);    
    }

    /**
     * Only the null check runs. A null dialog throws, and the action value is never read.
     */
    public final void onAction(DialogInterface dialogInterface, int action) {
        Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
    }
}
