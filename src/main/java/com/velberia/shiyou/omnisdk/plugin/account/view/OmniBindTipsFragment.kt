/*
 * Offers two choices through button listeners set in initData. Continue reports the current
 * AccountApi user and finishes the activity, and bind navigates to the bind entry destination.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.widget.Button
import app.account.AccountApi
import app.account.setSafeClickListener
import app.account.ui.FragmentViewDelegate

class OmniBindTipsFragment: BaseFragment() {

    private val continueButtonProp = FragmentViewDelegate<Button>()
    private val bindButtonProp = FragmentViewDelegate<Button>()

    private val continueButton: Button by continueButtonProp
    private val bindButton: Button by bindButtonProp

    override fun initData() {
        continueButton.setSafeClickListener { callbackLoginResult() }
        bindButton.setSafeClickListener { startBindProcess() }
    }

    override fun initView() { }

    private fun callbackLoginResult() {
        // When getUser returns null, no result callback is sent, but the activity still finishes.
        AccountApi.getInstance().getUser()?.let {
            AccountApi.getInstance().callbackAccountResult(it)
        }
        this.finishActivity()
    }

    private fun startBindProcess() {
        navigateToDestination("bind_entry_action")
    }
}
