/*
 * Maps share results to ErrorCallback, which has no cancel method.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import app.facebook.login.LoginCallback as ResultCallback
import g.e.a.a.c.callback.ErrorCallback

class ShareCallback(private val callback: ErrorCallback) : ResultCallback<String> {
    override fun onCancel() {
        // A cancel is sent as the error pair (-1, "cancelled").
        callback.onError(-1 to "cancelled")
    }

    override fun onError(error: Pair<Int, String>) {
        callback.onError(error)
    }

    override fun onSuccess(result: String) {
        // The result string is dropped.
        callback.onSuccess()
    }
}
