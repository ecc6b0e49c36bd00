/*
 * Runs the login entry screen. It reads an optional loginType argument and the last stored user,
 * then checkLoginState either logs in silently with that user, starts a fresh login of some type,
 * or installs the listeners so the user can choose. Logins run through the view model, whose three
 * LiveData streams (result code, user, error) are observed in showUI and sent to
 * selectAccountType, onLoginResult and handleError. The fields accountType, directLogin and
 * isHiddenState are set before or during a login and read when its result arrives. When loginType
 * is passed, errors and a dismissed bound warning report to AccountApi and finish the activity
 * instead of leaving the screen open for a manual choice.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.account.AccountApi
import app.account.AccountErrorMapper
import app.account.setSafeClickListener
import account.dialog.AccountBindHelper
import account.dialog.AccountDialogBuilder
import account.dialog.DialogHelper
import account.dialog.UserFactory
import account.dialog.UserRepository
import app.account.ui.FragmentViewDelegate
import account.login.vm.LoginEntryViewModel
import account.login.vm.ViewModelFactory
import app.share.model.AuthUser
import app.utils.Logger
import app.utils.getStringId
import kotlinx.coroutines.launch

/**
 * 登录入口页
 */
class OmniLoginEntryFragment : BaseFragment() {
    /**
     * Type of the login most recently started here; onLoginResult reads it to decide on the bind
     * tips.
     */
    private var accountType: Int = 0

    /**
     * 登录类型，由参数"loginType"传入，大于0时表示指定了登录类型
     */
    private var loginType: Int = 0

    /**
     * 本地存储的最近一次登录成功的账号
     */
    private var selectedAccount: AuthUser? = null

    /**
     * true：授权结果返回后直接以该账号类型继续登录
     * false：提示该账号已绑定
     */
    private var directLogin: Boolean = false

    /**
     * Created on first access, and bindViewModel runs once at that moment. The factory gets the
     * application context and the fragment's scope, so later reads reuse the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireContext().applicationContext, scope)
        ).get(LoginEntryViewModel::class.java).also {
            bindViewModel(it)
        }
    }

    private val headerImageButton: ImageButton by FragmentViewDelegate()
    private val accountOptionsRecyclerView: OmniAccountOptionsRecyclerView by FragmentViewDelegate()
    private val userTermsTextView: TextView by FragmentViewDelegate()
    private val checkBox: CheckBox by FragmentViewDelegate()
    /**
     * Starts as true, so ensureTermsChecked passes until the user unticks the box. It only changes
     * after setupListeners has installed the checkbox listener.
     */
    private var termsChecked: Boolean = true

    override fun initView() {
        // Stays true until setupListeners sets it to false. handleError and selectAccountType
        // check it, so the listeners are installed only once.
        isHiddenState = true
        accountOptionsRecyclerView.setup(OmniAccountOptionsRecyclerView.Action.LOGIN) { startLogin(it) }
        userTermsTextView.movementMethod = LinkMovementMethod.getInstance()

        arguments?.let {
            loginType = it.getInt("loginType", 0)
        }
        logDebug("loginType = $loginType")

        // The builder runs the repository read in a coroutine once the LiveData is observed. It
        // emits null when no user is stored.
        val userLiveData = liveData {
            val lastLoginUser: AuthUser? = UserRepository().getLastLoggedInUser()
            emit(lastLoginUser)
        }

        // Observed with the fragment as owner rather than the view, so checkLoginState runs for
        // the stored-user emission independently of view recreation.
        userLiveData.observe(this) { user ->
            selectedAccount = user
            checkLoginState()
        }
    }

    override fun showUI() {
        // Observed for the view's lifetime: the view is made again on return from the e-mail screen.
        viewModel.getResultCodeLiveData().observe(viewLifecycleOwner) {
            dismissLoading()
            //选择的账号类型
            selectAccountType(it)
        }
        // A successful login, from a silent, guest or typed login, arrives here.
        viewModel.getUserLiveData().observe(viewLifecycleOwner) {
            dismissLoading()
            onLoginResult(it)
        }
        viewModel.getLoginResultLiveData().observe(viewLifecycleOwner) {
            dismissLoading()
            handleError(it)
        }
    }

    /**
     * Example: loginType 3 with a stored type-3 user whose session is alive logs in silently. If
     * that session is dead, both branches fall through to startLogin with the stored type and
     * directLogin true. With no loginType and no valid user, only the listeners are set up, and
     * the screen waits for a tap.
     */
    private fun checkLoginState() {
        if (hasLoginType()) {
            //判断本地最近一次登录成功的账号是否符合loginType
            if (!UserFactory.isValidUser(selectedAccount) ||
                loginType != selectedAccount!!.type
            ) {
                //账号不符合，需要重新登录账号类型为[loginType]的账号
                startLogin(loginType)
                return
            }

            if (UserFactory.isSessionAlive(
                    selectedAccount
                )
            ) {
                loginWithSelectedAccount()
                return
            }
        } else {
            //判断本地最近一次登录成功的账号是否有效
            if (!UserFactory.isValidUser(selectedAccount)) {
                setupListeners()
                return
            }
            if (UserFactory.isSessionAlive(
                    selectedAccount
                )
            ) {
                loginWithSelectedAccount()
                return
            }
        }

        //本地最近一次登录成功的账号有效但会话无效
        startLogin(selectedAccount!!.type, true)
    }

    /**
     * 直接授权登录
     */
    private fun loginWithSelectedAccount() {
        // Records the stored user's type so onLoginResult can tell whether this was a guest login
        // (type 1).
        accountType = selectedAccount!!.type
        showLoading()
        viewModel.loginWithSilentUser(selectedAccount!!)
    }

    /**
     * 登录失败
     */
    private fun handleError(error: Pair<Int, String>) {
        showError(error)
        // Only the error code (first) is compared, not the message.
        if (AccountErrorMapper.getNetworkError().first == error.first) {
            //网络错误，删除本地保存的账号
            selectedAccount?.let {
                // The delete is launched asynchronously. The selectedAccount field itself is left
                // unchanged.
                scope.launch {
                    UserRepository().deleteUserByToken(it.tokenId)
                }
            }
        }
        // With loginType, the error ends the flow. Otherwise, if the listeners are not installed
        // yet, they are installed so the user can pick another way.
        if (hasLoginType()) {
            AccountApi.getInstance().callbackAccountError(error)
            finishActivity()
        } else if (isHiddenState) {
            setupListeners()
        }
    }

    /**
     * 选择账号
     */
    private fun selectAccountType(accountType: Int) {
        // directLogin is true only on the dead-session path of checkLoginState. Then the returned
        // type is logged in again; otherwise the account is reported as already bound.
        if (!hasLoginType() && isHiddenState) {
            setupListeners()
        }
        if (directLogin) {
            // Type 2 is email, which navigates to a screen instead of calling login.
            if (accountType != 2) {
                loginWithAccountType(accountType)
            } else {
                loginByEmail()
            }
        } else {
            showBoundWarning(accountType)
        }
    }

    private fun onLoginResult(authUser: AuthUser) {
        // A guest login (type 1) with bind tips due saves the user and moves to the bind tips
        // screen. No callback or finish happens here.
        if (accountType == 1
            && AccountBindHelper.shouldShowBindTips()
        ) {
            //保存账号
            AccountApi.getInstance().setUser(authUser)
            AccountBindHelper.recordBindTipsShown()
            navigateToDestination("bind_tips_action")
        } else {
            AccountApi.getInstance().callbackAccountResult(authUser)
            finishActivity()
        }
    }

    /**
     * 登录游客
     */
    private fun loginGuest() {
        if (ensureTermsChecked()) {
            accountType = 1
            showLoading()
            viewModel.loginGuest()
        }
    }

    /**
     * 邮件登录
     */
    private fun loginByEmail() {
        // With a loginType, the email screen opens without the terms check.
        if (hasLoginType()) {
            //直接进入邮箱登录
            navigateToDestination("email_login_action_directly")
        } else {
            if (ensureTermsChecked()) {
                navigateToDestination("email_login_action")
            }
        }
    }

    /**
     * 登录账号
     */
    private fun loginWithAccountType(accountType: Int) {
        if (ensureTermsChecked()) {
            this.accountType = accountType
            showLoading()
            // The option name looked up in the list for this type goes along with the request.
            viewModel.login(
                requireActivity(),
                accountType,
                accountOptionsRecyclerView.findOptionName(accountType)
            )
        }
    }

    /**
     * directLogin is stored before dispatching so the later result code is judged against it. List
     * taps call this with the default false. Type 1 is guest, type 2 is email, and any other type
     * goes through the view model login.
     */
    private fun startLogin(accountType: Int, directLogin: Boolean = false) {
        Logger.logInfo(logTag, "start to login, accountType = $accountType")
        this.directLogin = directLogin
        when (accountType) {
            //登录游客
            1 -> {
                loginGuest()
            }
            //邮箱登录
            2 -> {
                loginByEmail()
            }
            else -> {
                loginWithAccountType(accountType)
            }
        }
    }

    /**
     * 提示账号已绑定
     */
    private fun showBoundWarning(accountType: Int) {
        // Example: if findOptionName gives "name" but no string resource
        // "omni_sg_account_already_bound_name" exists (id 0), the server-error key is used
        // instead.
        val messageKey = if (accountType == 2) {
            "omni_sg_account_already_bound_sg"
        } else {
            "omni_sg_account_already_bound_${
                accountOptionsRecyclerView.findOptionName(
                    accountType
                )
            }".let {
                if (getStringId(it, requireContext()) > 0) {
                    it
                } else {
                    "omni_sg_account_server_error_1007"
                }
            }
        }

        val dialogBuilder = AccountDialogBuilder(requireContext()).apply {
            title = "omni_sg_account_warning_dialog_title"
            message = messageKey
            negativeText = "omni_sg_account_warning_dialog_confirm_button_text"
            // Closing the dialog ends the flow with a service-busy error only when loginType was
            // passed. Otherwise the user stays on the screen.
            negativeListener = { dialog, id ->
                dialog.cancel()
                if (hasLoginType()) {
                    AccountApi.getInstance().callbackAccountError(AccountErrorMapper.getServiceBusyError())
                    finishActivity()
                }
            }
        }
        DialogHelper.showAlertDialog(requireActivity(), dialogBuilder)
    }

    /**
     * 设置点击事件
     */
    private fun setupListeners() {
        isHiddenState = false
        // The header button cancels the whole login, reporting cancellation to AccountApi.
        headerImageButton.setSafeClickListener(::cancel)

        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            termsChecked = isChecked
        }
    }

    /**
     * 关闭
     */
    private fun cancel() {
        AccountApi.getInstance().callbackAccountCancelled()
        finishActivity()
    }

    /**
     * 是否拥有登录类型
     */
    private fun hasLoginType(): Boolean = loginType > 0

    /**
     * Returns the current flag and, when it is false, shows the terms warning as a side effect.
     * Callers then skip the login.
     */
    private fun ensureTermsChecked(): Boolean {
        return termsChecked.also {
            if (!it) {
                showTermsWarning()
            }
        }
    }

    /**
     * 提示未勾选用户协议
     */
    private fun showTermsWarning() {
        val dialogBuilder = AccountDialogBuilder(requireContext()).apply {
            title = "omni_sg_account_warning_dialog_title"
            message = "omni_sg_account_user_terms_not_checked_tips"
            negativeText = "omni_sg_account_warning_dialog_confirm_button_text"
            negativeListener = { dialog, id ->
                dialog.cancel()
            }
        }
        DialogHelper.showAlertDialog(requireActivity(), dialogBuilder, true)
    }

    /**
     * Results are passed to the view model together with the activity, the same activity that
     * loginWithAccountType hands to viewModel.login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}
