/*
 * Handles the submit click on the crash-upload dialog. It dims the button, swaps its text for a
 * progress label, hides the tips and contact field and shows the progress indicator, then at once
 * hides the progress and dismisses the dialog.
 */
package com.velberia.shiyou.omnisdk.project.crash

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.utils.ResourceUtils

/**
 * 提交奔溃日志点击事件监听器
 */

class SubmitClickListener(
  private val progress: CircularProgressIndicator,
  private val tips: AppCompatTextView,
  private val contact: AppCompatEditText,
  private val dialog: AlertDialog,
) : View.OnClickListener {
  override fun onClick(v: View) {
    v.alpha = 0.3f
    // The listener must be set on a Button, or this cast throws ClassCastException.
    val button  = v as Button
    val context = button.context
    button.text = ResourceUtils.getString(context, "crash_upload_progress")
    button.isClickable = false
    progress.visibility = View.VISIBLE
    tips.visibility = View.INVISIBLE
    contact.visibility = View.INVISIBLE
    progress.show()
    // Any exception from hide() or dismiss() is swallowed, so the click never crashes.
    try {
      progress.hide()
      dialog.dismiss()
    } catch (e: Exception) {
    }
  }
}
