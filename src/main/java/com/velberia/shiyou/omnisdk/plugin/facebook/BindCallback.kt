/*
 * Adapts a Facebook login result to AccountBindCallback, so a bind reuses the login flow but
 * reports both the profile and uid maps.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import app.facebook.login.FacebookUserInfo
import app.facebook.login.LoginCallback as ResultCallback
import g.e.a.a.c.callback.AccountBindCallback

class BindCallback(private val callback: AccountBindCallback) : ResultCallback<FacebookUserInfo> {
    override fun onCancel() {
        // A cancelled bind is reported through onCancel, not onError.
        callback.onCancel()
    }

    override fun onError(error: Pair<Int, String>) {
        // The error pair is passed on unchanged.
        callback.onError(error)
    }

    override fun onSuccess(result: FacebookUserInfo) {
        callback.onBindResult(result.toProfileMap(), result.toUidMap())
    }
}
