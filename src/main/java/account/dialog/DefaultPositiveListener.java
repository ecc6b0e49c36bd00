package account.dialog;

import android.content.DialogInterface;

import h.d0.c.p;
import h.d0.d.l_2;
import h.d0.d.n;
import h.v;

/**
 * Shared no-op listener for the positive button.
 */
public final class DefaultPositiveListener extends n implements p {
    public static final DefaultPositiveListener INSTANCE = new DefaultPositiveListener();

    public DefaultPositiveListener() {
        super(2);
    }

    public final void onAction(DialogInterface dialogInterface, int action) {
        l_2.e(dialogInterface, "<anonymous parameter 0>");
    }

    @Override
    public Object invoke(Object dialogInterface, Object action) {
        // A non-Number action or a non-DialogInterface argument throws ClassCastException here.
        onAction((DialogInterface) dialogInterface, ((Number) action).intValue());
        return v.a;
    }
}
