/*
 * Lets the user bind an account, either by picking a type from an options list or by starting at
 * once with a type passed in the "bindType" argument. initData reads that argument, wires option
 * clicks to startBind and sets up the header, back and switch-account controls according to
 * isFromRoot. Type 2 goes to an email destination, and every other type goes to viewModel.login.
 * Login outcomes come back through the two LiveData streams observed in initView, with
 * onActivityResult forwarding activity results to the view model. Success or a preset-type error
 * reports to AccountApi and finishes the activity.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.AccountApi
import account.dialog.AccountDialogBuilder
import account.dialog.DialogHelper
import app.account.setSafeClickListener
import app.account.ui.FragmentViewDelegate
import account.login.vm.BindEntryViewModel
import account.login.vm.ViewModelFactory
import app.share.model.AuthUser
import app.utils.Logger

class OmniBindEntryFragment : BaseFragment() {

    private val headerImageButtonProp = FragmentViewDelegate<ImageButton>()
    private val accountOptionsProp = FragmentViewDelegate<OmniAccountOptionsRecyclerView>()
    private val backButtonProp = FragmentViewDelegate<ImageButton>()
    private val switchAccountProp = FragmentViewDelegate<TextView>()

    private val headerImageButton: ImageButton by headerImageButtonProp
    private val accountOptionsRecyclerView:OmniAccountOptionsRecyclerView by accountOptionsProp
    private val backImageButton: ImageButton by backButtonProp
    private val switchAccountTv: TextView by switchAccountProp

    /**
     * Zero, the default when the argument is absent, means no preset type. Any positive value
     * makes hasBindType true, so a bind starts automatically.
     */
    private var bindType:Int = 0

    /**
     * Built on first access, from either initData's automatic bind or initView's observers, so
     * bindViewModel runs once per fragment instance.
     */
    private val viewModel: BindEntryViewModel by lazy {
        val factory = ViewModelFactory(requireContext().applicationContext, scope)
        ViewModelProvider(this, factory)[BindEntryViewModel::class.java].also {
            bindViewModel(it)
        }
    }

    /**
     * The loading indicator shown here is dismissed only when one of the LiveData observers in
     * initView fires.
     */
    private fun bindAccount(accountType: Int) {
        showLoading()
        viewModel.login(requireActivity(), accountType, accountOptionsRecyclerView.findOptionName(accountType))
    }

    private fun hasBindType(): Boolean {
        return bindType > 0
    }

    /**
     * From root, the cancel callback is sent before the activity closes. Otherwise it only pops
     * the back stack, so AccountApi gets no callback.
     */
    private fun goBack() {
        if (this.isFromRoot) {
            AccountApi.getInstance().callbackAccountCancelled()
            finishActivity()
        } else {
            popBackStack()
        }
    }

    override fun initData() {
        arguments?.let {
            bindType = it.getInt("bindType", 0)
        }
        logDebug("bindType = $bindType")
        accountOptionsRecyclerView.setup(OmniAccountOptionsRecyclerView.Action.BIND, object :
            OmniAccountOptionsRecyclerView.OptionClickListener {
            override fun onOptionClick(type: Int) {
               startBind(type)
            }
        })
        if (this.isFromRoot) {
            headerImageButton.visibility = View.VISIBLE
            headerImageButton.setSafeClickListener {
                goBack()
            }
            backImageButton.visibility = View.GONE
            switchAccountTv.visibility = View.GONE
        } else {
            headerImageButton.visibility = View.INVISIBLE
            backImageButton.visibility = View.VISIBLE
            backImageButton.setSafeClickListener {
                goBack()
            }
            switchAccountTv.visibility = View.VISIBLE
            switchAccountTv.setSafeClickListener {
                loginWithAccount()
            }
        }
        // With a preset type the list is skipped. For example, bindType 3 calls bindAccount(3)
        // right away, and bindType 2 navigates to the email destination.
        if (this.hasBindType()) {
            isHiddenState = true
            startBind(bindType)
        } else {
            isHiddenState = false
        }
    }

    override fun initView() {
        // Observed for the view's lifetime: the view is made again on return from the e-mail screen.
        viewModel.getUserInfoLiveData().observe(viewLifecycleOwner) {
            dismissLoading()
            onLoginResult(it)
        }
        // Only a preset-type flow ends on error. Without one, the user stays on the list and can
        // pick another option.
        viewModel.getErrorLiveData().observe(viewLifecycleOwner) {
            dismissLoading()
            showError(it)
            if (this.hasBindType()) {
                AccountApi.getInstance().callbackAccountError(it)
                this.finishActivity()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the view model so that a login started with requireActivity() can
        // finish. Its outcome still arrives through the observers in initView.
        viewModel.onActivityResult(requireActivity(),requestCode, resultCode, data)
    }

    private fun startBind(accountType: Int) {
        Logger.logTrace(logTag, "start to bind, accountType = $accountType")
        // account type 2 is bound through the email flow
        if (accountType != 2) {
            bindAccount(accountType)
        } else {
            showEmailBind()
        }
    }

    private fun showEmailBind() {
        // A preset type uses its own email destination, separate from the one used when the type
        // was picked from the list.
        val dest = if (this.hasBindType()) {
            "email_bind_single_type_action"
        } else {
            "email_bind_action"
        }
        navigateToDestination(dest)
    }

    private fun onLoginResult(user: AuthUser) {
        AccountApi.getInstance().callbackAccountResult(user)
        this.finishActivity()
    }

    /**
     * Asks for confirmation before switching. Confirm closes the dialog and navigates to the
     * switch-account destination, and cancel only closes the dialog.
     */
    private fun loginWithAccount() {
        val dialogBuilder = AccountDialogBuilder(requireContext())
        dialogBuilder.setTitle("omni_sg_account_warning_dialog_title")
        dialogBuilder.setMessage("omni_sg_account_switch_account_warning_text")
        dialogBuilder.setPositiveText("omni_sg_account_warning_dialog_confirm_button_text")
        dialogBuilder.setPositiveListener { dialogInterface, _ ->
            dialogInterface.cancel()
            navigateToDestination("switch_account_action")
        }
        dialogBuilder.setNegativeText("omni_sg_account_warning_dialog_cancel_button_text")
        dialogBuilder.setNegativeListener { dialogInterface, _ ->
            dialogInterface.cancel()
        }
        DialogHelper.showAlertDialog(requireActivity(), dialogBuilder)
    }
}
