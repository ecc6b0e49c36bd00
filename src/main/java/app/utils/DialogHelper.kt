package app.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.payment.utils.DialogUtils

/**
 * Plain dialogs for the pay screens.
 */
object DialogHelper {
    /** A dialog whose content is [layout]; the caller shows it. */
    fun createDialog(activity: Activity, layout: View): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(layout)
        return dialog
    }

    /** Shows [title] and [content] with one OK button that runs [listener]. */
    fun showConfirmDialog(context: Context, title: String, content: String, listener: DialogInterface.OnClickListener) {
        DialogUtils.showDialog(context, title, content, true, listener)
    }
}
