/*
 * Builds two kinds of dialogs for an Activity: a processing dialog whose style, layout and text
 * view are looked up by resource name at runtime, and an AppCompat AlertDialog assembled from an
 * AccountDialogBuilder. In the alert, the title, message and each button appear only when their
 * text is non-blank. Button clicks are passed to the builder's positiveListener or
 * negativeListener through small listener classes. A show listener turns off all-caps on the
 * buttons once they exist.
 */
package account.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog

import app.utils.getId
import app.utils.getLayoutId
import app.utils.getStyleId
import app.utils.toSpanned

object DialogHelper {

    /**
     * Returns the dialog without showing it, so the caller must call show(); cancelable controls
     * only the back key, because touching outside is always disabled.
     */
    fun createProcessingDialog(activity: Activity, dialogString: String, cancelable: Boolean): Dialog {
        val context = activity.baseContext
        val styleId = getStyleId("OmniAccountProcessingDialogStyle", context)
        val dialog = Dialog(activity, styleId)
        val layoutId = getLayoutId("omni_account_processing_dialog", context)
        dialog.setContentView(layoutId)
        // The cast assumes the layout holds a TextView with this id; a missing view or one of
        // another type throws here.
        val tv = dialog.findViewById<View>(getId("omni_account_processing_dialog_tv", context)) as TextView
        tv.text = dialogString
        tv.setTextColor(Color.WHITE)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun showAlertDialog(activity: Activity, param: AccountDialogBuilder, isHtml: Boolean = false) {
        val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert)
        if (param.title.isNotBlank()) {
            builder.setTitle(param.title)
        }
        if (param.message.isNotBlank()) {
            val str = param.message
            // When isHtml is true, the message goes through toSpanned so its markup is rendered;
            // otherwise the raw string is shown.
            builder.setMessage(if (isHtml) toSpanned(str) else str)
        }
        if (param.positiveText.isNotBlank()) {
            builder.setPositiveButton(
                param.positiveText,
                PositiveClickListener(param)
            )
        }
        if (param.negativeText.isNotBlank()) {
            builder.setNegativeButton(
                param.negativeText,
                NegativeClickListener(param)
            )
        }
        val dialog: AlertDialog = builder.create()
        // The listener is attached before show() so that it runs once the buttons have been
        // created.
        dialog.setOnShowListener(AllCapsOffListener(dialog))
        // Back and outside taps cannot dismiss the alert, which leaves its buttons as the user's
        // only way to close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Passes the same dialog and button index the framework supplies on to the builder's positive
     * callback.
     */
    class PositiveClickListener(private val builder: AccountDialogBuilder) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            builder.positiveListener(dialogInterface, which)
        }
    }

    class NegativeClickListener(private val builder: AccountDialogBuilder) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            builder.negativeListener(dialogInterface, which)
        }
    }

    /**
     * Keeps button labels in the case they were given instead of the alert theme's upper-case
     * styling.
     */
    class AllCapsOffListener(private val dialog: AlertDialog) :
        DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
            // Buttons exist only once the dialog is shown, hence the show listener; ?. skips any
            // button that was not added.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setAllCaps(false)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setAllCaps(false)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setAllCaps(false)
        }
    }
}
