package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import app.account.AccountApi
import app.account.AccountCallback
import app.share.model.AuthUser
import app.utils.toMap
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.callback.ExtendedLoginCallback
import g.e.a.a.c.callback.InitCallback
import g.e.a.a.c.callback.LoginCallback
import sdk.config.ModuleType
import sdk.plugin.base.BasePlugin

/**
 * The SDK's own account plugin ("account"): AccountManager calls it through the reused hooks
 * (onOrderCreated = login, onInit = switch, onUserInfo = bind, onPayStart = logout), and each
 * hands on to AccountApi, whose screens end in an AuthUser.
 */
class OmniPlugin : BasePlugin() {

    override fun isSupported(functionName: String): Boolean = ModuleType.LOGIN.name == functionName

    override fun onOrderCreated(activity: Activity, loginParam: Map<String, Any>, callback: InitCallback) {
        AccountApi.getInstance().login(activity, loginParam, object : AccountCallback<AuthUser> {
            override fun onSuccess(user: AuthUser) = callback.onInitResult(user.toMap())
            override fun onCancel() = callback.onStart()
            override fun onError(error: Pair<Int, String>) = callback.onError(error)
        })
    }

    override fun onInit(activity: Activity, switchParam: Map<String, Any>, callback: ExtendedLoginCallback) {
        AccountApi.getInstance().switchAccount(activity, switchParam, object : AccountCallback<AuthUser> {
            override fun onSuccess(user: AuthUser) = callback.onInitResult(user.toMap())
            override fun onCancel() = callback.onStart()
            override fun onError(error: Pair<Int, String>) = callback.onError(error)
        })
    }

    override fun onUserInfo(activity: Activity, bindParam: Map<String, Any>, callback: LoginCallback) {
        AccountApi.getInstance().bindAccount(activity, bindParam, object : AccountCallback<AuthUser> {
            override fun onSuccess(user: AuthUser) = user.toMap<String, Any>().let { callback.onLoginResult(it, it) }
            override fun onCancel() = callback.onComplete()
            override fun onError(error: Pair<Int, String>) = callback.onError(error)
        })
    }

    override fun onPayStart(activity: Activity, callback: ErrorCallback) {
        AccountApi.getInstance().logout(activity, callback)
    }
}
