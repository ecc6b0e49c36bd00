package com.velberia.shiyou.omnisdk.plugin.account.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import account.dialog.DialogHelper
import account.login.vm.BaseViewModel
import app.utils.Logger
import app.utils.ToastUtils
import app.utils.getId
import app.utils.getLayoutId
import app.utils.toSnakeCase
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the account screens. Each screen inflates the layout named after its class in snake
 * case (OmniLoginEntryFragment -> omni_login_entry_fragment), the same prefix FragmentViewDelegate
 * gives its view ids, then runs initView, initData and showUI.
 */
abstract class BaseFragment : Fragment() {

    val logTag: String = "${javaClass.simpleName}# "

    /** Handed to the view models; cancelled with the fragment. */
    val scope: CoroutineScope
        get() = lifecycleScope

    /** The view model whose job is cancelled when the fragment is destroyed. */
    var vm: BaseViewModel? = null

    private var loadingDialog: Dialog? = null

    /** True while the screen works on its own; the root view is then invisible. */
    var isHiddenState: Boolean = false
        set(value) {
            field = value
            view?.visibility = if (value) View.INVISIBLE else View.VISIBLE
        }

    /** True when no screen of the flow lies below this one in the back stack. */
    val isFromRoot: Boolean
        get() = NavHostFragment.findNavController(this).previousBackStackEntry?.destination
            .let { it == null || it is NavGraph }

    abstract fun initView()

    open fun initData() {}

    open fun showUI() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(javaClass.simpleName.toSnakeCase(), requireContext()), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        showUI()
    }

    override fun onDestroy() {
        dismissLoading()
        vm?.cancelJob()
        super.onDestroy()
    }

    fun bindViewModel(viewModel: BaseViewModel) {
        vm = viewModel
    }

    fun logDebug(msg: String) = Logger.logDebug(logTag, msg)

    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createProcessingDialog(requireActivity(), "Loading...", false)
        }
        loadingDialog?.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun showError(error: Pair<Int, String>) {
        Logger.logError(logTag, "error = $error")
        activity?.let { ToastUtils.instance.showToast(it, error.second) }
    }

    fun finishActivity() {
        activity?.finish()
    }

    fun popBackStack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /** Follows the navigation action with the given id name. */
    fun navigateToDestination(actionName: String) {
        NavHostFragment.findNavController(this).navigate(getId(actionName, requireContext()))
    }
}
