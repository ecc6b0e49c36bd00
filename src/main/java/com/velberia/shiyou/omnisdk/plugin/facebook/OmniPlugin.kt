/*
 * Connects Facebook login and sharing to the BasePlugin contract, passing each call to the
 * FacebookLogin singleton wrapped in a callback adapter. login and bind start the same
 * FacebookLogin.login and differ only in the adapter, and loginParam and bindParam are not read.
 * getSocialInfo and getFriendInfo are reached by name through isSupportedMethod, and @Keep stops
 * code shrinking from removing or renaming them.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import app.facebook.login.FacebookLogin
import app.facebook.login.FacebookLoginProcess
import app.share.model.ShareParam
import g.e.a.a.c.callback.AccountBindCallback
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.callback.AccountLoginCallback
import g.e.a.a.c.callback.TokenCallback
import sdk.config.ModuleType
import sdk.plugin.base.BasePlugin

class OmniPlugin : BasePlugin() {

    override fun isSupportedMethod(methodName: String): Boolean {
        return "getSocialInfo" == methodName || "getFriendInfo" == methodName
    }

    override fun isSupported(functionName: String): Boolean {
        // Compares against the enum names exactly, so only LOGIN and SHARE are accepted.
        return functionName == ModuleType.LOGIN.name || functionName == ModuleType.SHARE.name
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results must reach FacebookLogin, or a login started by login or bind cannot finish.
        FacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun share(activity: Activity, param: ShareParam, callback: ErrorCallback) {
        FacebookLogin.getInstance().share(activity, param, ShareCallback(callback))
    }

    override fun logout(activity: Activity, callback: ErrorCallback) {
        FacebookLogin.getInstance().logout(callback)
    }

    override fun login(activity: Activity, loginParam: Map<String, Any?>, callback: AccountLoginCallback) {
        FacebookLogin.getInstance().login(activity, LoginCallback(callback))
    }

    override fun bind(activity: Activity, bindParam: Map<String, Any?>, callback: AccountBindCallback) {
        FacebookLogin.getInstance().login(activity, BindCallback(callback))
    }

    @Keep
    fun getSocialInfo(activity: Activity, callback: TokenCallback) {
        // Builds a new FacebookLoginProcess on each call.
        FacebookLoginProcess(activity).getSocialInfo(callback)
    }

    @Keep
    fun getFriendInfo(activity: Activity, callback: TokenCallback) {
        FacebookLoginProcess(activity).getFriendInfo(callback)
    }

}
