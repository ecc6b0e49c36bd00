package account.dialog;

import android.content.DialogInterface;

import h.d0.c.p;
import h.d0.d.l_2;
import h.d0.d.n;
import h.v;

/**
 * Shared no-op listener for the negative button.
 */
public final class DefaultNegativeListener extends n implements p {
    public static final DefaultNegativeListener INSTANCE;

    static {
        DefaultNegativeListener defaultNegativeListener = new DefaultNegativeListener();
        INSTANCE = defaultNegativeListener;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a DialogInterface and p2 a Number, or the casts throw ClassCastException.
        onAction((DialogInterface) p1, ((Number) p2).intValue());
        return v.a;
    }

    public DefaultNegativeListener () {    
        super(2);    
    }

    public final void onAction(DialogInterface dialogInterface, int action) {
        l_2.e(dialogInterface, "<anonymous parameter 0>");
    }
}
