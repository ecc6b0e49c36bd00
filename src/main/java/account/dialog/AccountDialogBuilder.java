/*
 * Holds the content of an account dialog: a title, a message, two button texts and two button
 * callbacks. Texts are stored as string-resource names, and each getter turns its name into
 * display text through resolveString against the stored context. An unset or failing name
 * therefore yields "". Both callbacks start as no-op default listeners, and the setters replace
 * them.
 */
package account.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.utils.ResourceExtensionsKt;
import app.utils.SdkUtilsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class AccountDialogBuilder {

    /**
     * These four fields hold resource names, not display text. They stay unresolved until a getter
     * is called.
     */
    public String message;
    public String negativeText;
    public String positiveText;
    public String title;
    public Function2<? super DialogInterface, ? super Integer, Unit> negativeListener;
    public final Context context;
    public Function2<? super DialogInterface, ? super Integer, Unit> positiveListener;

    /**
     * Every text starts as "", so its getter returns "" until a setter supplies a resource name.
     */
    public AccountDialogBuilder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.negativeText = "";
        // The defaults do nothing, so a dialog built without listeners can still invoke both
        // buttons.
        this.positiveListener = DefaultPositiveListener.INSTANCE;
        this.negativeListener = DefaultNegativeListener.INSTANCE;
    }

    /**
     * The lookup runs again on every call, and nothing is cached between calls.
     */
    public final String getMessage() {
        return resolveString(this.message);
    }

    /**
     * The cast only restates the generic type. Because of erasure it does no runtime check on the
     * stored listener.
     */
    public final Function2<DialogInterface, Integer, Unit> getNegativeListener() {
        return (Function2<DialogInterface, Integer, Unit>) this.negativeListener;
    }

    public final String getNegativeText() {
        return resolveString(this.negativeText);
    }

    public final Function2<DialogInterface, Integer, Unit> getPositiveListener() {
        return (Function2<DialogInterface, Integer, Unit>) this.positiveListener;
    }

    public final String getPositiveText() {
        return resolveString(this.positiveText);
    }

    /**
     * Returns "" when the name is null, isBlank flags it, or the lookup throws. The exception is
     * passed to printDebugStackTrace and not rethrown.
     */
    public final String resolveString(String resourceName) {
        try {
            if (!(resourceName == null || StringsKt.isBlank(resourceName))) {
                // The name is used as a string-resource key in this builder's context. A lookup
                // that throws is handled by the catch below.
                return ResourceExtensionsKt.getString(resourceName, this.context);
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
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setNegativeListener(Function2<? super DialogInterface, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.negativeListener = listener;
    }

    public final void setNegativeText(String negativeText) {
        Intrinsics.checkNotNullParameter(negativeText, "<set-?>");
        this.negativeText = negativeText;
    }

    public final void setPositiveListener(Function2<? super DialogInterface, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.positiveListener = listener;
    }

    public final void setPositiveText(String positiveText) {
        Intrinsics.checkNotNullParameter(positiveText, "<set-?>");
        this.positiveText = positiveText;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
