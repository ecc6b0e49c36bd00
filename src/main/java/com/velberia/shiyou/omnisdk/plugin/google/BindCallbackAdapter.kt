/*
 * Adapts a Google sign-in callback to an AccountBindCallback, forwarding cancel and errors
 * unchanged.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import google.login.GoogleUserInfo
import google.login.LoginCallback as SignInCallback
import g.e.a.a.c.callback.AccountBindCallback

class BindCallbackAdapter(private val callback: AccountBindCallback) : SignInCallback<GoogleUserInfo> {

  override fun onSuccess(userInfo: GoogleUserInfo) {
    // Success hands on two views of the same user: the Google-specific map first, then the generic
    // map.
    callback.onBindResult(userInfo.toGoogleMap(), userInfo.toMap())
  }

  /**
   * A cancel is reported through onCancel, not as an error.
   */
  override fun onCancel() {
    callback.onCancel()
  }

  override fun onError(error: Pair<Int, String>) {
    callback.onError(error)
  }
}
