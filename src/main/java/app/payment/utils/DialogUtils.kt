package app.payment.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/** Plain system dialogs the SDK shows over the game's activity. */
object DialogUtils {

    /** A title, a message and one OK button that runs [listener]. */
    fun showDialog(
        activity: Activity,
        title: String,
        message: String,
        cancelable: Boolean,
        listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(android.R.string.ok, listener)
        .show()
}
