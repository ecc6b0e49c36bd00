package com.velberia.shiyou.omnisdk.plugin.google

import google.login.GoogleUserInfo
import google.login.LoginCallback as SignInCallback
import g.e.a.a.c.callback.AccountLoginCallback

class LoginCallbackAdapter(private val callback: AccountLoginCallback) : SignInCallback<GoogleUserInfo> {

  /**
   * Only the generic map reaches AccountLoginCallback. A cancel is reported through onCancel, and errors
   * pass through unchanged.
   */
  override fun onSuccess(userInfo: GoogleUserInfo) {
    callback.onLoginResult(userInfo.toMap())
  }

  override fun onCancel() {
    callback.onCancel()
  }

  override fun onError(error: Pair<Int, String>) {
    callback.onError(error)
  }
}
