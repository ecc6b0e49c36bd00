/*
 * Shows a login entry screen that either waits for the user to pick an account type from a list
 * or, when given a positive "switchType" argument, starts that type at once and sets
 * isHiddenState. Each chosen type goes to the view model's loginWithAccount, except type 2, which
 * navigates to an e-mail destination picked by mode. The view model answers through two LiveData
 * streams observed in initView. A user result is passed to AccountApi and closes the activity,
 * while a login result shows an error. onActivityResult forwards results to the view model so its
 * sign-in flow can finish.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import account.dialog.UserRepository
import account.login.vm.LoginEntryViewModel
import account.login.vm.ViewModelFactory
import app.account.AccountApi
import app.account.setSafeClickListener
import app.account.ui.FragmentViewDelegate
import app.share.model.AuthUser
import app.utils.Logger

/**
 * 多功能 登录入口页，根据需求，包含常规登录和账号切换两种模式
 */

class OmniSwitchEntryFragment : BaseFragment() {
    /**
     * A negative value acts like 0, because isSwitchMode only tests for values above zero.
     */
    private var switchType = 0;// 0 普通登录， 其他值用于切换

    private val headerImageButton: ImageButton by FragmentViewDelegate()
    private val accountOptionsRecyclerView: OmniAccountOptionsRecyclerView by FragmentViewDelegate()
    private val backImageButton: ImageButton by FragmentViewDelegate()

    /**
     * Created on first use with the application context and scope, and the also block stores the
     * same instance in vm.
     */
    private val viewModel: LoginEntryViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireContext().applicationContext, scope)
        ).get(
            LoginEntryViewModel::class.java
        ).also {
            vm = it
        }
    }

    /**
     * For example, switchType 3 gives switch mode, while 0 or -1 gives normal login.
     */
    private val isSwitchMode: Boolean
        get() = switchType > 0

    override fun initData() {
        arguments?.apply {
            switchType = getInt("switchType", 0)
        }

        UserRepository(requireContext().applicationContext).clear()

        logDebug("switchType = $switchType")

        // A tapped option takes the same switchToAccountType path that switch mode uses below.
        accountOptionsRecyclerView.setup(OmniAccountOptionsRecyclerView.Action.SWITCH){ accountType->
            switchToAccountType(accountType)
        }

        // Only one back control is shown; INVISIBLE keeps the hidden one's space, and both call
        // goBack.
        if (isFromRoot) {
            headerImageButton.visibility = View.VISIBLE
            headerImageButton.setSafeClickListener {
                goBack()
            }
            backImageButton.visibility = View.INVISIBLE
        } else {
            headerImageButton.visibility = View.INVISIBLE
            backImageButton.visibility = View.VISIBLE
            backImageButton.setSafeClickListener {
                goBack()
            }
        }

        // For example, switchType 2 goes straight to "email_login_single_type_action" without a
        // tap.
        if (isSwitchMode) {
            isHiddenState = true
            switchToAccountType(switchType)
        } else {
            isHiddenState = false
        }
    }

    private fun goBack() {
        // At the root there is nothing to pop, so backing out reports cancellation and closes the
        // activity.
        if (isFromRoot) {
            AccountApi.getInstance().callbackAccountCancelled()
            finishActivity()
        } else {
            popBackStack()
        }
    }

    override fun initView() {
        // Observed for the view's lifetime: the view is made again on return from the e-mail screen.
        viewModel.getUserLiveData().observe(viewLifecycleOwner) { account ->
            dismissLoading()
            saveAccountAndFinish(account)
        }

        viewModel.getLoginResultLiveData().observe(viewLifecycleOwner) { result ->
            dismissLoading()
            showError(result)
            // Normal mode stays open after an error so another option can be picked; switch mode
            // reports it and closes.
            if (isSwitchMode) {
                AccountApi.getInstance().callbackAccountError(result)
                finishActivity()
            }
        }
    }

    private fun saveAccountAndFinish(authUser: AuthUser) {
        AccountApi.getInstance().callbackAccountResult(authUser)
        finishActivity()
    }



    private fun switchToAccountType(accountType: Int) {
        Logger.logDebug(logTag, "start to switch, accountType = $accountType")
        // 2 为邮箱登录
        if (accountType != 2) {
            startAccountSwitch(accountType)
        } else {
            startEmailLogin()
        }
    }

    private fun startEmailLogin() {
        // Switch mode is checked before isFromRoot, so a switch started from the root still uses
        // the single-type action.
        val target = if (isSwitchMode) {
            "email_login_single_type_action"
        } else if (isFromRoot) {
            "email_login_action_directly"
        } else {
            "email_login_action"
        }

        navigateToDestination(target)
    }

    private fun startAccountSwitch(accountType: Int) {
        // Either LiveData observer in initView dismisses this loading state.
        showLoading()
        viewModel.loginWithAccount(
            requireActivity(),
            accountType,
            accountOptionsRecyclerView.findOptionName(accountType)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result so a sign-in started by loginWithAccount with this activity can
        // complete.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}
