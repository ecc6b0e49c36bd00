/*
 * Runs a two-step password reset screen: first an email plus a verification code, then a new
 * password and its confirmation. Input widgets copy their text into fields through watchers, and
 * each button checks those fields locally before calling the view model. The view model's LiveData
 * streams drive the flow: a sent code starts a countdown on the get button, and a returned token
 * switches to the password step and is kept for the reset call. A successful reset pops the
 * fragment, and validation results are shown as errors. The step field decides whether back
 * returns to the first step or leaves the screen.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.liveData
import androidx.lifecycle.ViewModelProvider
import app.account.AccountErrors
import app.account.setSafeClickListener
import app.account.ui.FragmentViewDelegate
import app.utils.getDrawable
import app.utils.getString
import account.login.vm.ResetPasswordViewModel
import account.login.vm.ViewModelFactory
import kotlinx.coroutines.delay

class OmniResetPasswordFragment : BaseFragment() {

    private val headerTitleTv: TextView by FragmentViewDelegate()

    private val getCodeContainer: LinearLayout by FragmentViewDelegate()
    private val usernameInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val codeInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val getButton: Button by FragmentViewDelegate()
    private val nextButton: Button by FragmentViewDelegate()

    private val resetPasswordContainer: LinearLayout by FragmentViewDelegate()
    private val passwordInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val confirmPasswordInputWidget: OmniAccountInputWidget by FragmentViewDelegate()
    private val resetButton: Button by FragmentViewDelegate()

    private val backImageButton: ImageButton by FragmentViewDelegate()

    /**
     * Built on first access, and bindViewModel runs once at that moment; in this class the first
     * access is initView's first observe call.
     */
    private val viewModel: ResetPasswordViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(requireContext().applicationContext, scope)
        ).get(ResetPasswordViewModel::class.java).also {
            bindViewModel(it)
        }
    }

    /**
     * Token delivered after the code check succeeds; it stays 0 until then, and resetPassword
     * sends it with the new password.
     */
    private var codeToken: Long = 0L
    private var username = ""
    private var code = ""
    private var password = ""
    private var confirmPassword = ""

    private var step: ResetStep = ResetStep.GET_EMAIL_AND_CODE

    /**
     * Seconds left on the get-code button; countDown resets it to 60 each time a code is sent.
     */
    private var countdownSeconds = 60

    override fun initView() {
        // Each observer hides the loading indicator that was shown before the matching view model
        // request.
        viewModel.sendCodeSuccess.observe(this) {
            dismissLoading()
            countDown()
        }

        viewModel.codeToken.observe(this) {
            dismissLoading()
            showResetPasswordStep()
            codeToken = it
        }

        viewModel.resetSuccess.observe(this) {
            dismissLoading()
            popBackStack()
        }

        viewModel.validationResult.observe(this) {
            dismissLoading()
            showError(it)
        }
    }

    override fun initData() {
        backImageButton.setSafeClickListener {
            goBack()
        }

        showGetCodeStep()
    }

    @SuppressLint("SetTextI18n")
    private fun countDown() {
        countdownSeconds = 60
        // Emits 60, 59, …, 0 one second apart (61 values), so the button stays disabled about a
        // minute after a code is sent. The countdown ends with this fragment's view.
        liveData {
            try {
                while (countdownSeconds >= 0) {
                    // Post-decrement emits the current value and then lowers the field, so the
                    // loop ends right after 0 is emitted.
                    val secondCount = countdownSeconds--
                    emit(secondCount)
                    delay(1000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(0)
            }
        }.observe(viewLifecycleOwner) { second ->
            if (second == 0) {
                getButton.isEnabled = true
                getButton.background =
                    getDrawable("omni_sg_account_get_code_button_bg", requireContext())
                getButton.text =
                    getString("omni_sg_account_reset_get_code_button_text", requireContext())

            } else {
                getButton.isEnabled = false
                getButton.background =
                    getDrawable("omni_sg_account_get_code_button_disabled_bg", requireContext())
                getButton.text =
                    getString("omni_sg_account_reset_get_code_button_text", requireContext()) + "(" + second + ")"
            }
        }
    }

    private fun getVerificationCode() {
        // Loading is shown and the code requested only when the email check returns the OK result;
        // otherwise this method does nothing more.
        if (viewModel.validateEmail(username) == AccountErrors.getOkResult()) {
            showLoading()
            viewModel.sendCode(username)
        }
    }

    private fun goBack() {
        // On the password step, back returns to the email and code step instead of leaving; the
        // values typed earlier stay in their fields.
        if (step == ResetStep.RESET_PASSWORD) {
            showGetCodeStep()
        } else {
            popBackStack()
        }
    }

    private fun checkCode() {
        // The username and code are checked together, and the request that yields codeToken goes
        // out only on the OK result.
        if (viewModel.validateCode(
                username,
                code
            ) == AccountErrors.getOkResult()
        ) {
            showLoading()
            viewModel.checkCode(username, code)
        }
    }

    private fun resetPassword() {
        // Password and confirmation are validated as a pair before the token and new password are
        // sent.
        if (viewModel.validatePassword(password, confirmPassword) == AccountErrors.getOkResult()) {
            showLoading()
            viewModel.resetPassword(codeToken, password)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGetCodeStep() {
        // Watchers and click listeners are bound again each time this step is shown, including
        // when back returns here from the password step.
        step = ResetStep.GET_EMAIL_AND_CODE

        getCodeContainer.visibility = View.VISIBLE
        resetPasswordContainer.visibility = View.GONE

        headerTitleTv.text =
            getString("omni_sg_account_reset_title_text", requireContext())
        usernameInputWidget.setTextWatcher {
            username = it
        }
        codeInputWidget.setTextWatcher {
            code = it
        }
        getButton.setSafeClickListener {
            getVerificationCode()
        }
        nextButton.setSafeClickListener {
            checkCode()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showResetPasswordStep() {
        // Mirrors showGetCodeStep: it records the step, swaps which container is visible, updates
        // the title, and binds the password inputs and the reset button.
        step = ResetStep.RESET_PASSWORD
        resetPasswordContainer.visibility = View.VISIBLE
        getCodeContainer.visibility = View.GONE

        headerTitleTv.text =
            getString("omni_sg_account_reset_password_title_text", requireContext())
        passwordInputWidget.setTextWatcher {
            password = it
        }

        confirmPasswordInputWidget.setTextWatcher {
            confirmPassword = it
        }
        resetButton.setSafeClickListener {
            resetPassword()
        }
    }

    private enum class ResetStep {
        GET_EMAIL_AND_CODE,
        RESET_PASSWORD
    }
}
