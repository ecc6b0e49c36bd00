/*
 * Builds and shows the dialog in one call and hands it back, so the caller can dismiss it. The
 * message is set alongside the custom view.
 */
package sdk.game.android.common.util

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Shows an AlertDialog built around a custom view, with one positive button.
 */
object DialogUtils {
    fun showDialog(
        activity: Activity,
        title: String,
        view: View,
        message: CharSequence?,
        listener: DialogInterface.OnClickListener,
        okText: String
    ): AlertDialog? {
        // show() creates the dialog and displays it at once, so the returned dialog is already on
        // screen.
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(view)
            .setMessage(message)
            .setPositiveButton(okText, listener)
            .show()
    }
}
