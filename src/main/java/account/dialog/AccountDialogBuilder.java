package account.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.utils.ResourceExtensionsKt;
import app.utils.SdkUtilsKt;

import h.d0.c.p;
import h.d0.d.l_2;
import h.j0.r;
import h.v;

/**
 * Texts hold resource names and are looked up each time a getter runs. Unset texts read as "".
 */
public final class AccountDialogBuilder {

    public String message;
    public String negativeText;
    public String positiveText;
    public String title;
    public p<? super DialogInterface, ? super Integer, v> negativeListener;
    public final Context context;
    public p<? super DialogInterface, ? super Integer, v> positiveListener;

    public AccountDialogBuilder(Context context) {
        l_2.e(context, "context");
        this.context = context;
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.negativeText = "";
        // Both defaults do nothing, so a button with no listener set just returns.
        this.positiveListener = DefaultPositiveListener.INSTANCE;
        this.negativeListener = DefaultNegativeListener.INSTANCE;
    }

    public final String getMessage() {
        return resolveString(this.message);
    }

    public final p<DialogInterface, Integer, v> getNegativeListener() {
        // Unchecked cast from the stored wildcard type; the listener still takes a DialogInterface
        // and an Integer.
        return (p<DialogInterface, Integer, v>) this.negativeListener;
    }

    public final String getNegativeText() {
        return resolveString(this.negativeText);
    }

    public final p<DialogInterface, Integer, v> getPositiveListener() {
        return (p<DialogInterface, Integer, v>) this.positiveListener;
    }

    public final String getPositiveText() {
        return resolveString(this.positiveText);
    }

    /**
     * Returns "" when the name is null, r.z flags it, or the lookup throws. The exception is
     * passed to printDebugStackTrace and not rethrown.
     */
    public final String resolveString(String external) {
        try {
            if (!(external == null || r.z(external))) {
                return ResourceExtensionsKt.getString(external, this.context);
            }
        }
        catch (Exception exception) {
            SdkUtilsKt.printDebugStackTrace(exception);
        }
        return "";
    }

    public final String getTitle() {
        return resolveString(this.title);
    }

    public final void setMessage(String message) {
        l_2.e(message, "<set-?>");
        this.message = message;
    }

    public final void setNegativeListener(p<? super DialogInterface, ? super Integer, v> listener) {
        l_2.e(listener, "<set-?>");
        this.negativeListener = listener;
    }

    public final void setNegativeText(String string) {
        l_2.e(string, "<set-?>");
        this.negativeText = string;
    }

    public final void setPositiveListener(p<? super DialogInterface, ? super Integer, v> value) {
        l_2.e(value, "<set-?>");
        this.positiveListener = value;
    }

    public final void setPositiveText(String string) {
        l_2.e(string, "<set-?>");
        this.positiveText = string;
    }

    public final void setTitle(String title) {
        l_2.e(title, "<set-?>");
        this.title = title;
    }
}
