package account.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Shared no-op listener for the negative button.
 */
public final class DefaultNegativeListener extends Lambda implements Function2 {
    public static final DefaultNegativeListener INSTANCE;

    static {
        DefaultNegativeListener defaultNegativeListener = new DefaultNegativeListener();
        INSTANCE = defaultNegativeListener;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a DialogInterface and p2 a Number, or the casts throw ClassCastException.
        onAction((DialogInterface) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    public DefaultNegativeListener () {    
        super(2);    
    }

    public final void onAction(DialogInterface dialogInterface, int action) {
        Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
    }
}
