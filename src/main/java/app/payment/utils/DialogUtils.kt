package app.payment.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.utils.getString
import app.utils.startSafeActivity

/** Plain system dialogs the SDK shows over the game's activity. */
object DialogUtils {

    /** A title, a message and one OK button that runs [listener]. */
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        cancelable: Boolean,
        listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(android.R.string.ok, listener)
        .show()

    /** Asks the player to score the game: OK opens the game's page in the device's app store. */
    fun showScoreDialog(activity: Activity): AlertDialog =
        showDialog(activity, getString("score_title", activity), getString("score_message", activity), true) { dialog, _ ->
            dialog.dismiss()
            activity.startSafeActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        }
}
