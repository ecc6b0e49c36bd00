/*
 * Adapts BasePlugin's account hooks to AccountApi. Each hook passes the activity and the parameter
 * map through unchanged. It wraps the game-facing callback in an AccountCallback<AuthUser>, so a
 * successful AuthUser leaves as a map from toMap. Cancel and error pass through as they are.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import app.account.AccountApi
import app.account.AccountCallback
import app.share.model.AuthUser
import app.utils.toMap
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.callback.AccountSwitchCallback
import g.e.a.a.c.callback.AccountLoginCallback
import g.e.a.a.c.callback.AccountBindCallback
import sdk.config.ModuleType
import sdk.plugin.base.BasePlugin

/**
 * The SDK's own account plugin ("account"): AccountManager calls it through the account hooks
 * (login, switchAccount, bind, logout), and each
 * hands on to AccountApi, whose screens end in an AuthUser.
 */
class OmniPlugin : BasePlugin() {

    /**
     * Claims only the LOGIN function, by exact comparison with the enum constant's name.
     */
    override fun isSupported(functionName: String): Boolean = ModuleType.LOGIN.name == functionName

    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: AccountLoginCallback) {
        AccountApi.getInstance().login(activity, loginParam, object : AccountCallback<AuthUser> {
            // toMap's key and value types are inferred from the Map parameter of onLoginResult.
            override fun onSuccess(user: AuthUser) = callback.onLoginResult(user.toMap())
            override fun onCancel() = callback.onCancel()
            override fun onError(error: Pair<Int, String>) = callback.onError(error)
        })
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: AccountSwitchCallback) {
        AccountApi.getInstance().switchAccount(activity, switchParam, object : AccountCallback<AuthUser> {
            override fun onSuccess(user: AuthUser) = callback.onLoginResult(user.toMap())
            override fun onCancel() = callback.onCancel()
            override fun onError(error: Pair<Int, String>) = callback.onError(error)
        })
    }

    override fun bind(activity: Activity, bindParam: Map<String, Any>, callback: AccountBindCallback) {
        AccountApi.getInstance().bindAccount(activity, bindParam, object : AccountCallback<AuthUser> {
            // One map object is built and passed as both data and extra, so the two arguments are
            // the same instance.
            override fun onSuccess(user: AuthUser) = user.toMap<String, Any>().let { callback.onBindResult(it, it) }
            override fun onCancel() = callback.onCancel()
            override fun onError(error: Pair<Int, String>) = callback.onError(error)
        })
    }

    override fun logout(activity: Activity, callback: ErrorCallback) {
        // No wrapping is needed here: the ErrorCallback goes to AccountApi directly.
        AccountApi.getInstance().logout(activity, callback)
    }
}
