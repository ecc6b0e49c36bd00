/*
 * Shows a share picker built from platform names and a ShareParam carried in the launching
 * intent's bundle, or skips the picker when only one platform is given. onCreate normalizes the
 * names and then calls showShareOptions, which either shares at once or fills a grid whose taps
 * call share. share hands the work to ShareManager, using the activity and callback that
 * ShareManager holds when both are still present. failAndExit reports an error through that held
 * callback, clears both references and closes the screen; the Back key and taps on the root view
 * both lead there.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g.e.a.a.c.callback.ErrorCallback
import app.share.model.ShareParam
import sdk.config.StateCodes
import app.payment.ext.SdkProject
import app.account.manager.ShareManager
import app.cookie.LazyView
import app.utils.Logger
import app.utils.getDrawableId
import app.utils.getId
import app.utils.getLayoutId
import app.utils.getStringId
import app.utils.printDebugStackTrace
import java.util.Locale

class OmniShareEntryActivity : AppCompatActivity() {
  private var shareParam: ShareParam? = null
  private val logTag = "OmniShareEntryActivity# "
  private val activityLayoutName = "omni_share_entry_activity"
  private val columnCount = 4
  private val optionRecyclerView: RecyclerView by LazyView("omni_share_entry_activity")
  private val rootView: ViewGroup by LazyView("omni_share_entry_activity")
  private var platforms = mutableListOf<String>()

  /**
   * Lazy, so it is resolved when the adapter first inflates a row, after itemLayoutName below has
   * been set.
   */
  private val layoutId: Int by lazy { getLayoutId(itemLayoutName, baseContext) }
  private val itemLayoutName = "omni_share_option_item_layout"

  /**
   * Child view ids come from the item layout name plus a suffix, e.g.
   * "omni_share_option_item_layout_share_iv".
   */
  private val shareIconId: Int by lazy { getId(itemLayoutName + "_share_iv", baseContext) }
  private val shareTextId: Int by lazy { getId(itemLayoutName + "_share_tv", baseContext) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(getLayoutId(activityLayoutName, this))

    // If reading the extra throws, the default error is reported and the activity ends before any
    // parsing.
    val bundle = try {
      intent.getBundleExtra("share_bundle_key")
    } catch (e: Exception) {
      e.printDebugStackTrace()
      failAndExit()
      return
    }

    // A missing bundle or key gives an empty list, which later fails the check on platforms.
    val platformOptions = bundle?.getStringArrayList("share_platform_key") ?: emptyList()
    Logger.logInfo(logTag, "platformOptions = $platformOptions")

    platforms.clear()
    var system = ""
    // Example: [" WeChat ", "", "System", "line"] gives platforms [wechat, line] and system
    // "system", so the final list is [wechat, line, system]. Duplicates of other names are kept.
    platformOptions.forEach { platform ->
      val cleanPlatform = platform.trim()
      if (cleanPlatform.isBlank()) {
        return@forEach
      }
      val lowercasePlatform = cleanPlatform.trim().lowercase(Locale.US)
      when {
        isSystemPlatform(lowercasePlatform) -> {
          // System entry.
          system = lowercasePlatform
        }
        else -> platforms.add(lowercasePlatform)
      }
    }

    if (system.isNotBlank()) {
      // Place the system platform at the end.
      platforms.add(system)
    }

    // A missing value, or one that is not a ShareParam, becomes null and ends the activity below.
    shareParam = bundle?.getSerializable("share_param_key") as? ShareParam
    Logger.logInfo(logTag, "currentShareParam = $shareParam")
    if (platforms.isEmpty() || shareParam == null) {
      failAndExit()
      return
    }

    showShareOptions()
  }

  private fun showShareOptions() {
    // With a single platform, such as only "system", the grid stays hidden and sharing starts
    // right away.
    if (platforms.size == 1) {
      rootView.visibility = View.GONE
      share(platforms.single())
    } else {
      rootView.visibility = View.VISIBLE
      rootView.setOnClickListener {
        failAndExit()
      }
      optionRecyclerView.layoutManager = GridLayoutManager(this, columnCount)
      optionRecyclerView.adapter = PlatformAdapter()
      optionRecyclerView.adapter!!.notifyDataSetChanged()
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
      failAndExit()
      true
    } else {
      super.onKeyDown(keyCode, event)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards results to SdkProject so that platform flows started from this activity receive
    // them.
    SdkProject.getInstance().onActivityResult(this, requestCode, resultCode, data)
  }

  private fun failAndExit(responseCode: Pair<Int, String> = StateCodes.socialState10()) {
    Logger.logError(logTag, "failedAndExit(...) called, $responseCode")
    // The callback is reported to before it is cleared, so a later call finds no callback to
    // notify.
    ShareManager.instance.callbackRef?.get()?.onError(responseCode)
    ShareManager.instance.callbackRef?.set(null)
    ShareManager.instance.activityRef?.clear()
    finish()
  }

  private fun isSystemPlatform(platform: String): Boolean {
    return platform == "system"
  }

  private fun share(platform: String) {
    val activity = ShareManager.instance.activityRef?.get()
    val callback = ShareManager.instance.callbackRef?.get()

    if (activity != null && callback != null) {
      // shareParam is non-null here because onCreate exits before showShareOptions when it is
      // null. This activity finishes right away, and the caller's own callback gets the result.
      ShareManager.instance.shareWithCoroutine(activity, platform, shareParam!!, callback)
      ShareManager.instance.activityRef?.clear()
      ShareManager.instance.callbackRef?.set(null)
      finish()
    } else {
      // With no held activity or callback, this activity hosts the share and stays open until the
      // callback finishes it or fails it.
      ShareManager.instance.shareWithCoroutine(this, platform, shareParam!!, object : ErrorCallback {
        override fun onError(responseCode: Pair<Int, String>) {
          failAndExit()
        }

        override fun onSuccess() {
          finish()
        }
      })
    }
  }

  // Upper-cases the first character of the given text.
  private fun capitalizeFirstLetter(text: String): String {
    // Callers pass only non-blank platform names, so index 0 exists.
    val sb = StringBuilder(text)
    sb.replace(0, 1, Character.toUpperCase(sb[0]).toString())
    return sb.toString()
  }

  inner class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: ImageView = view.findViewById(shareIconId)
    val textView: TextView = view.findViewById(shareTextId)
  }

  inner class PlatformAdapter : RecyclerView.Adapter<ShareViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
      return ShareViewHolder(LayoutInflater.from(baseContext).inflate(layoutId, parent, false))
    }

    override fun getItemCount(): Int {
      return platforms.size
    }

    override fun getItemViewType(position: Int): Int {
      // Each position gets its own view type, so rows are never reused across positions.
      return position
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
      val platform = platforms[position]
      if (isSystemPlatform(platform)) {
        holder.iconView.setImageResource(getDrawableId("omni_system_share_icon", baseContext))
      } else {
        // For example, "line" looks up "omni_line_account_icon". An id of 0 or less leaves the
        // icon unset.
        val iconResName = "omni_${platform}_account_icon"
        val iconResId = getDrawableId(iconResName, baseContext)
        if (iconResId > 0) {
          holder.iconView.setImageResource(iconResId)
        }
      }
      holder.iconView.setOnClickListener {
        share(platform)
      }

      // If no string resource exists, the raw name is shown with its first letter upper-cased,
      // e.g. "line" becomes "Line".
      val platformText = "omni_share_with_${platform}_text"
      val platformTextId = getStringId(platformText, baseContext)
      if (platformTextId > 0) {
        holder.textView.setText(platformTextId)
      } else {
        holder.textView.setText(capitalizeFirstLetter(platform))
      }
    }
  }
}
