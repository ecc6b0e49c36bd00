package com.velberia.shiyou.omnisdk.plugin.google

import google.login.GoogleUserInfo
import google.login.LoginCallback as SignInCallback
import g.e.a.a.c.callback.InitCallback

class LoginCallbackAdapter(private val callback: InitCallback) : SignInCallback<GoogleUserInfo> {

  /**
   * Only the generic map reaches InitCallback. A cancel is reported through onStart, and errors
   * pass through unchanged.
   */
  override fun onSuccess(userInfo: GoogleUserInfo) {
    callback.onInitResult(userInfo.toMap())
  }

  override fun onCancel() {
    callback.onStart()
  }

  override fun onError(error: Pair<Int, String>) {
    callback.onError(error)
  }
}
