package com.velberia.shiyou.omnisdk.plugin.facebook

import app.facebook.login.FacebookUserInfo
import app.facebook.login.LoginCallback as ResultCallback
import g.e.a.a.c.callback.AccountBindCallback

class BindCallback(private val callback: AccountBindCallback) : ResultCallback<FacebookUserInfo> {
    override fun onCancel() {
        // A cancelled bind completes without a result rather than raising an error.
        callback.onComplete()
    }

    override fun onError(error: Pair<Int, String>) {
        callback.onError(error)
    }

    override fun onSuccess(result: FacebookUserInfo) {
        callback.onLoginResult(result.toProfileMap(), result.toUidMap())
    }
}
