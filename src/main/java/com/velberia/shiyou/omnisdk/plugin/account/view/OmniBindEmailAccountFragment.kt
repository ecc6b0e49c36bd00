/*
 * Binds an email account to the current user. Two input widgets copy their text into username and
 * password. The button validates these and, if they pass, shows loading and asks
 * BindEmailAccountViewModel to bind. initView observes the view model's LiveData. A returned user
 * is handed to AccountApi and the activity finishes, while an error is shown on screen. Loading is
 * dismissed on either outcome.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import account.login.vm.BindEmailAccountViewModel
import account.login.vm.ViewModelFactory
import app.account.AccountApi
import app.account.AccountErrors
import app.account.setSafeClickListener
import app.account.ui.FragmentViewDelegate
import app.share.model.AuthUser

class OmniBindEmailAccountFragment : BaseFragment() {

    private val usernameInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val passwordInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val button: Button by FragmentViewDelegate()
    private val backImageButton: ImageButton by FragmentViewDelegate()

    /**
     * These fields are kept current by the text watchers set in initData and stay empty until the
     * user types.
     */
    private var username = ""
    private var password = ""

    /**
     * Created on first access, which is the observe calls in initView.
     */
    private val viewModel: BindEmailAccountViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireContext().applicationContext, scope)
        ).get(
            BindEmailAccountViewModel::class.java
        ).apply {
            vm = this
        }
    }

    override fun initView() {
        viewModel.getUserInfoLiveData().observe(this) {
            dismissLoading()
            handleResult(it)
        }
        viewModel.getErrorLiveData().observe(this) {
            dismissLoading()
            showError(it)
        }
    }

    private fun handleResult(userInfo: AuthUser) {
        AccountApi.getInstance().callbackAccountResult(userInfo)
        finishActivity()
    }


    override fun initData() {
        usernameInputWidget.setTextWatcher {
            username = it
        }
        passwordInputWidget.setTextWatcher {
            password = it
        }
        button.setSafeClickListener { bind() }
        backImageButton.setSafeClickListener { goBack() }
    }

    private fun goBack() {
        // At the root, going back cancels the whole flow and reports the cancellation; otherwise
        // it returns to the previous fragment.
        if (isFromRoot == true) cancelBind() else popBackStack()
    }

    private fun bind() {
        val validation = viewModel.validateCredentials(username, password)
        // If validation fails, this method does nothing: no loading is shown and no error is
        // displayed.
        if (validation == AccountErrors.getOkResult()) {
            showLoading()
            viewModel.bind(username, password)
        }
    }

    private fun cancelBind() {
        AccountApi.getInstance().callbackAccountCancelled()
        finishActivity()
    }
}
