/*
 * Connects Google sign-in to the plugin base through the GoogleLoginManager singleton, and claims
 * only the LOGIN function. Login and bind both start the same availability check and differ only
 * in the adapter that wraps the callback; activity results and logout go to the same singleton.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.app.Activity
import android.content.Intent
import google.login.GoogleLoginManager
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.callback.AccountLoginCallback
import g.e.a.a.c.callback.AccountBindCallback
import sdk.config.ModuleType
import sdk.plugin.base.BasePlugin

class OmniPlugin : BasePlugin() {

  override fun isSupported(functionName: String): Boolean {
    return ModuleType.LOGIN.name == functionName
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data)
  }

  override fun logout(activity: Activity, callback: ErrorCallback) {
    GoogleLoginManager.getInstance().signOut(activity, callback)
  }

  override fun login(activity: Activity, loginParam: Map<String, Any>, callback: AccountLoginCallback) {
    // The adapter turns the sign-in outcome into a login result built from the generic user map
    // only.
    GoogleLoginManager.getInstance().checkAvailability(activity, LoginCallbackAdapter(callback))
  }

  override fun bind(activity: Activity, bindParam: Map<String, Any>, callback: AccountBindCallback) {
    GoogleLoginManager.getInstance().checkAvailability(activity, BindCallbackAdapter(callback))
  }
}
