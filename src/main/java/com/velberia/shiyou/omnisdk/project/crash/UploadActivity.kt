/*
 * Shows a crash-report dialog as soon as the activity is created, with a tips line naming the app,
 * a contact field and a progress indicator inflated into its body. The button listener passed to
 * showDialog finishes the activity and ends the process, and the positive button then gets a
 * SubmitClickListener set straight on its view.
 */
package com.velberia.shiyou.omnisdk.project.crash

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import sdk.game.android.common.util.DialogUtils
import app.utils.ResourceUtils
import kotlin.system.exitProcess

/**
 * 上传崩溃日志前的activity
 */
internal class UploadActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(ResourceUtils.getLayoutId(this, "activity_upload"))
    val view = layoutInflater.inflate(ResourceUtils.getLayoutId(this, "dialog_crash_upload"), null)
    val tips = view.findViewById<AppCompatTextView>(ResourceUtils.getId(this, "crash_tips"))
    // crash_upload_tips is a format string whose placeholder receives the app_name string.
    tips.text = String.format(ResourceUtils.getString(this, "crash_upload_tips"), ResourceUtils.getString(this, "app_name"))
    val contact = view.findViewById<AppCompatEditText>(ResourceUtils.getId(this, "crash_contact"))
    val progress = view.findViewById<CircularProgressIndicator>(ResourceUtils.getId(this, "crash_progress"))

    val dialog = DialogUtils.showDialog(
      this, ResourceUtils.getString(this, "crash_upload_title"), view, null,
      DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
        finishAndExit()
      }, ResourceUtils.getString(this, "crash_upload_ok_button")
    )
    dialog?.apply {
      setCanceledOnTouchOutside(false)
    }

    // showDialog may return null, and then no submit listener is attached.
    if (dialog != null) {
      val defaultButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
      defaultButton?.setOnClickListener(SubmitClickListener(progress, tips, contact, dialog))
    }

  }

  private fun finishAndExit(): Nothing {
    finish()
    // exitProcess never returns, so the return type Nothing holds.
    exitProcess(0)
  }

}
