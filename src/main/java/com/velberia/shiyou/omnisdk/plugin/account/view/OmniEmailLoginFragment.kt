/*
 * Runs one screen that switches between email login and email registration, keeping typed text
 * separately for each mode and sending the current mode's text to a shared view model. The input
 * widgets' text watchers write into the buffer pair that the current mode selects, and the submit
 * button copies that pair, validates it and starts the request. The view model's user and error
 * streams then close the loading state, and a received user is reported through AccountApi before
 * the activity finishes. In login mode, saved email accounts are read from UserRepository, newest
 * first, to fill the form on start and to feed a dropdown where entries can be picked or deleted.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountErrors
import app.account.setSafeClickListener
import account.dialog.UserRepository
import app.account.AccountApi
import app.account.ui.FragmentViewDelegate
import account.login.vm.EmailLoginViewModel
import account.login.vm.ViewModelFactory
import app.share.model.AuthUser
import app.utils.getColor
import app.utils.getDrawable
import app.utils.getId
import app.utils.getLayoutId
import app.utils.getString
import app.utils.toPlainContent
import kotlinx.coroutines.launch

internal class OmniEmailLoginFragment : BaseFragment() {

    /**
     * Picks which buffer pair the text watchers write to, which request process sends, and which
     * header looks selected.
     */
    enum class LoginMode {
        LOGIN,
        REGISTER,
    }

    private val leftHeaderTv: TextView by FragmentViewDelegate()
    private val rightHeaderTv: TextView by FragmentViewDelegate()
    private val usernameInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val passwordInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val button: Button by FragmentViewDelegate()
    private val forgetPasswordTv: TextView by FragmentViewDelegate()
    private val backImageButton: ImageButton by FragmentViewDelegate()

    // Login and register modes keep separate input buffers
    private var loginUsername = ""
    private var loginPassword = ""
    private var registerUsername = ""
    private var registerPassword = ""
    /**
     * Copies of the current mode's buffers, taken when the button is pressed, so the values
     * validated are the same ones sent.
     */
    private var submitUsername = ""
    private var submitPassword = ""

    /**
     * Built on first access, which is the first observe call in initView, so bindViewModel runs
     * once for this fragment's view model.
     */
    private val viewModel: EmailLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireContext().applicationContext, scope)
        )
            .get(EmailLoginViewModel::class.java)
            .apply {
                bindViewModel(this)
            }
    }

    /**
     * Assigned only in popUpLoggedInEmails, just before the adapter that reads it is created, so
     * the popup never sees it unset.
     */
    private lateinit var emailUsers: MutableList<AuthUser>

    private var mode = LoginMode.LOGIN

    override fun initView() {
        // Observed for the view's lifetime: the view is made again on return from the reset screen.
        viewModel.userInfoLiveData.observe(viewLifecycleOwner) {
            dismissLoading()

            onLoginResult(it)
        }

        // Each error closes the loading state opened in process, then is shown through
        // handleError.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            dismissLoading()

            handleError(it)
        }
    }

    private fun handleError(pair: Pair<Int, String>) {
        showError(pair)
    }

    override fun initData() {
        leftHeaderTv.setSafeClickListener {
            showLoginUi()
        }
        rightHeaderTv.setSafeClickListener {
            showRegisterUi()
        }
        usernameInputWidget.setRightImageViewContainerClickListener {
            popUpLoggedInEmails()
        }
        // The watcher reads mode at each change, so after a header switch, typing goes into the
        // other mode's buffer and the hidden mode's text is kept.
        usernameInputWidget.setTextWatcher { inputContent ->
            when (mode) {
                LoginMode.LOGIN -> loginUsername = inputContent
                LoginMode.REGISTER -> registerUsername = inputContent
            }
        }
        passwordInputWidget.setTextWatcher { inputContent ->
            when (mode) {
                LoginMode.LOGIN -> loginPassword = inputContent
                LoginMode.REGISTER -> registerPassword = inputContent
            }
        }
        button.setSafeClickListener {
            process()
        }
        forgetPasswordTv.setSafeClickListener {
            resetPassword()
        }
        backImageButton.setSafeClickListener {
            goBack()
        }

        // Login is the default mode; the saved-account lookup below may then overwrite the login
        // fields once its result arrives.
        showLoginUi()
        populatedLastLoginEmailAccount()
    }

    private fun goBack() {
        // A true value ends the whole flow with a cancel callback; any other value only returns to
        // the previous screen.
        when (isFromRoot) {
            true -> {
                cancelLogin()
            }

            else -> {
                popBackStack()
            }
        }
    }

    private fun cancelLogin() {
        AccountApi.getInstance().callbackAccountCancelled()

        finishActivity()
    }

    private fun resetPassword() {
        navigateToDestination("reset_password_action")
    }

    @SuppressLint("SetTextI18n")
    private fun showLoginUi() {
        mode = LoginMode.LOGIN

        // The selected header is made unclickable, so tapping the tab already shown does nothing.
        selectHeader(leftHeaderTv)
        unselectHeader(rightHeaderTv)

        button.text = getString("omni_sg_account_login_button_text", requireContext())

        forgetPasswordTv.visibility = View.VISIBLE
        backImageButton.visibility = View.VISIBLE

        // The saved-account dropdown trigger shows only in login mode, since the saved accounts
        // are for signing in.
        usernameInputWidget.setRightImageViewContainerHidden(false)

        usernameInputWidget.setContent(loginUsername)
        passwordInputWidget.setContent(loginPassword)
    }

    @SuppressLint("SetTextI18n")
    private fun showRegisterUi() {
        mode = LoginMode.REGISTER

        selectHeader(rightHeaderTv)
        unselectHeader(leftHeaderTv)

        button.text = getString("omni_sg_account_register_button_text", requireContext())

        // INVISIBLE rather than GONE keeps the layout the same size in both modes.
        forgetPasswordTv.visibility = View.INVISIBLE
        backImageButton.visibility = View.INVISIBLE

        usernameInputWidget.setRightImageViewContainerHidden(true)

        usernameInputWidget.setContent(registerUsername)
        passwordInputWidget.setContent(registerPassword)
    }

    /**
     * Requests start only when validation returns the OK result; on any other result nothing is
     * sent and no loading is shown here.
     */
    private fun process() {
        when (mode) {
            LoginMode.LOGIN -> {
                submitUsername = loginUsername
                submitPassword = loginPassword

                val result = viewModel.validateLogin(
                    submitUsername,
                    submitPassword,
                )

                if (result == AccountErrors.getOkResult()) {
                    showLoading()

                    viewModel.login(
                        submitUsername,
                        submitPassword,
                    )
                }
            }

            LoginMode.REGISTER -> {
                submitUsername = registerUsername
                submitPassword = registerPassword

                val result = viewModel.validateRegister(
                    submitUsername,
                    submitPassword,
                )

                if (result == AccountErrors.getOkResult()) {
                    showLoading()

                    viewModel.register(
                        submitUsername,
                        submitPassword,
                    )
                }
            }
        }
    }

    /**
     * Reached for both a successful login and a successful registration, through userInfoLiveData.
     */
    private fun onLoginResult(authUser: AuthUser) {
        AccountApi.getInstance().callbackAccountResult(authUser)

        finishActivity()
    }

    private fun popUpLoggedInEmails() {
        // Each tap builds a new LiveData that loads all saved email users once; an empty or null
        // result leaves the popup closed.
        liveData {
            emit(UserRepository().getAllEmailUsers())
        }.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            // Sorted newest first by tokenCreateTimestamp, for example timestamps 100, 300, 200
            // list as 300, 200, 100.
            emailUsers = it.asSequence()
                .sortedByDescending {
                    it.tokenCreateTimestamp
                }
                .toMutableList()

            showAccountPopup()
        }
    }

    private fun populatedLastLoginEmailAccount() {
        liveData {
            emit(UserRepository().getAllEmailUsers())
        }.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            // The empty check above guarantees first() has an element; the newest saved account
            // fills both fields, its password passed through toPlainContent.
            it.asSequence()
                .sortedByDescending {
                    it.tokenCreateTimestamp
                }
                .first()
                .let {
                    usernameInputWidget.setContent(it.email)
                    passwordInputWidget.setContent(toPlainContent(it.password))
                }
        }
    }

    private fun selectHeader(headerView: TextView) {
        headerView.isClickable = false
        headerView.setTextColor(getColor("omni_sg_text_color_white", requireContext()))
        headerView.background = null
    }

    private fun unselectHeader(headerView: TextView) {
        headerView.isClickable = true
        headerView.setTextColor(getColor("omni_sg_text_color_gray", requireContext()))
        headerView.background = getDrawable("omni_sg_account_header_unselected_bg", requireContext())
    }

    private lateinit var popupWindow: PopupWindow
    private fun showAccountPopup() {
        val recyclerView = RecyclerView(requireContext()).apply {
            background = getDrawable("omni_sg_account_list_bg", requireContext())
            layoutManager = LinearLayoutManager(requireContext())
            adapter = LoggedInAccountsAdapter()
        }

        // The popup matches the input's width and is 3.2 times its height, truncated, so a
        // 50-pixel input gives a 160-pixel list.
        popupWindow = PopupWindow(
            recyclerView,
            usernameInputWidget.width,
            (usernameInputWidget.height * 3.2).toInt()
        ).apply {
            // Focusable and outside-touchable so a tap elsewhere closes the list.
            isOutsideTouchable = true
            setBackgroundDrawable(null)
            isFocusable = true
        }
        popupWindow.showAsDropDown(usernameInputWidget, 0, 0)
    }

    /**
     * An inner class so it can read emailUsers and fill the input widgets of the fragment that
     * owns it.
     */
    inner class LoggedInAccountsAdapter : RecyclerView.Adapter<AccountItemViewHolder>() {

        override fun getItemCount() = emailUsers.size

        override fun onBindViewHolder(holder: AccountItemViewHolder, position: Int) {
            emailUsers[position].let { user ->
                holder.usernameTextView.text = user.email

                // Picking an entry fills the login fields and closes the popup.
                holder.usernameTextView.setOnClickListener {
                    usernameInputWidget.setContent(user.email)
                    passwordInputWidget.setContent(toPlainContent(user.password))
                    popupWindow.dismiss()
                }

                holder.deleteContainer.setOnClickListener {
                    // The fields are cleared only when the deleted account matches the current
                    // login username buffer.
                    if (loginUsername == user.email) {
                        usernameInputWidget.setContent("")
                        passwordInputWidget.setContent("")
                    }
                    // The stored record is deleted in the background, keyed by tokenId, while the
                    // in-memory list is updated at once.
                    scope.launch {
                        UserRepository().deleteUserByToken(user.tokenId)
                    }
                    emailUsers.remove(user)

                    // The popup closes when the last entry is removed; otherwise the whole list is
                    // redrawn.
                    if (emailUsers.isEmpty()) popupWindow.dismiss() else notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AccountItemViewHolder {
            // Layout and view ids are looked up by resource name through getLayoutId and getId.
            return LayoutInflater.from(parent.context).inflate(
                getLayoutId("omni_account_logged_in_account_item", parent.context),
                parent,
                false,
            ).run {
                AccountItemViewHolder(requireContext(), this)
            }
        }
    }

    class AccountItemViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
        var usernameTextView: TextView = view.findViewById(getId("omni_account_logged_in_account_item_username", context))
        var deleteContainer: RelativeLayout =
            view.findViewById(getId("omni_account_logged_in_account_item_delete", context))
    }
}
