/*
 * A channel whose lifecycle hooks all do nothing. Its only behaviour is opening the score dialog
 * and answering which method and integration modes it handles.
 */
package com.velberia.shiyou.omnisdk.channel.website

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.Keep
import app.payment.utils.DialogUtils

import g.e.a.a.c.channel.BaseChannel

import sdk.config.IntegrationMode

class OmniChannel : BaseChannel() {
    /**
     * Only the exact, case-sensitive name "showScoreDialog" is accepted.
     */
    override fun isSupportedMethod(methodName: String): Boolean {
        return "showScoreDialog" == methodName
    }

    @Keep
    fun showScoreDialog(activity: Activity) {
        DialogUtils.showScoreDialog(activity)
    }

    override fun initApplication(application: Application) {
    }

    override fun onSdkInit() {
    }

    override fun onSdkExit() {
    }

    override fun onDestroy() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }


    override fun onActivityStart(activity: Activity) {
    }

    override fun onActivityPause(activity: Activity) {
    }

    override fun onActivityResume(activity: Activity) {
    }

    override fun onActivityStop(activity: Activity) {
    }

    override fun onActivityRestart(activity: Activity) {

    }

    override fun onActivityDestroy(activity: Activity) {
    }

    /**
     * Compares against enum constant names, so only NO_LOGIN, NO_PAY and NO_SHARE give true.
     */
    override fun isSupported(functionName: String): Boolean {
        return functionName == IntegrationMode.NO_LOGIN.name
                || functionName == IntegrationMode.NO_PAY.name
                || functionName == IntegrationMode.NO_SHARE.name
    }
}
