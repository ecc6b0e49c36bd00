/*
 * Drives a password-reset flow in three network steps: sending a code to an email, checking that
 * code, and setting a new password. The validate methods run synchronously: each posts a failure
 * to validationResult and returns the same pair to the caller. The network methods run the model
 * call inside scope and pass its result to a private handler. That handler posts success to its
 * own LiveData and any failure to the shared validationResult. codeToken carries the uid from a
 * successful check, which is the same kind of value resetPassword takes as userId.
 */
package account.login.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import account.dialog.AccountValidator
import app.account.AccountErrors
import app.account.model.ResetPasswordModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val model: ResetPasswordModel,
    coroutineScope: CoroutineScope
) : BaseViewModel(coroutineScope) {

    /**
     * Shared error channel: local validation failures and non-zero server replies all post a
     * (code, reason) pair here, so observers see only the latest failure.
     */
    private val _validationResult = MutableLiveData<Pair<Int, String>>()
    private val _sendCodeSuccess = MutableLiveData<Boolean>()
    private val _resetSuccess = MutableLiveData<Boolean>()
    /**
     * Holds the uid from a successful checkCode, or 0 when that uid is null.
     */
    private val _codeToken = MutableLiveData<Long>()

    val validationResult: LiveData<Pair<Int, String>>
        get() = _validationResult

    val codeToken: LiveData<Long>
        get() = _codeToken

    val resetSuccess: LiveData<Boolean>
        get() = _resetSuccess

    val sendCodeSuccess: LiveData<Boolean>
        get() = _sendCodeSuccess

    fun sendCode(email: String) {
        // The model result is handed to postSendCodeResult once the suspending call returns;
        // postValue lets that handler publish from any thread.
        setJob(scope.launch {
            val result = model.sendCode(email)
            postSendCodeResult(result)
        })
    }

    fun validateEmail(email: String): Pair<Int, String> {
        val result = AccountValidator.validateEmail(email)
        // Only failures are posted; an OK result is just returned, so observers of
        // validationResult never receive the OK pair.
        if (result != AccountErrors.getOkResult()) {
            _validationResult.postValue(result)
        }

        return result
    }

    fun validateCode(email: String, code: String): Pair<Int, String> {
        // The email is checked first and the code only if the email passes, so the returned pair
        // is the first failure.
        var result = AccountValidator.validateEmail(email)
        if (result == AccountErrors.getOkResult()) {
            result = AccountValidator.validateVerifyCode(code)
        }

        if (result != AccountErrors.getOkResult()) {
            _validationResult.postValue(result)
        }

        return result
    }

    fun checkCode(email: String, code: String) {
        setJob(scope.launch {
            val result = model.checkCode(email, code)
            postCheckCodeResult(result)
        })
    }

    fun validatePassword(password: String, confirmPassword: String): Pair<Int, String> {
        var result = AccountValidator.validateNewPassword(password)
        // A mismatch is reported as the password-invalid error, and only after the new password
        // itself passes validation.
        if (result == AccountErrors.getOkResult() && password != confirmPassword) {
            result = AccountErrors.getPasswordInvalidError()
        }

        if (result != AccountErrors.getOkResult()) {
            _validationResult.postValue(result)
        }

        return result
    }

    fun resetPassword(userId: Long, password: String) {
        setJob(scope.launch {
            val result = model.resetPassword(userId, password)
            postResetResult(result)
        })
    }

    /**
     * Three outcomes: a null result posts the default error, and code 0 with a non-null payload
     * posts the uid to codeToken. Anything else posts the server's code and reason, so code 0 with
     * a null payload posts (0, reason).
     */
    private fun postCheckCodeResult(result: app.share.model.SgResult<app.share.model.UserInfo>?) {
        if (result != null) {
            if (result.code == 0 && result.result != null) {
                val userId = result.result?.uid ?: 0
                _codeToken.postValue(userId)
            } else {
                _validationResult.postValue(result.code to result.reason)
            }
        } else {
            _validationResult.postValue(AccountErrors.getDefaultError())
        }
    }

    private fun postResetResult(result: app.share.model.SgResult<Any>?) {
        if (result != null) {
            // Unlike postCheckCodeResult, code 0 alone counts as success here, because no payload
            // is needed.
            if (result.code == 0) {
                _resetSuccess.postValue(true)
            } else {
                _validationResult.postValue(result.code to result.reason)
            }
        } else {
            _validationResult.postValue(AccountErrors.getDefaultError())
        }
    }

    private fun postSendCodeResult(result: app.share.model.SgResult<Any>?) {
        if (result != null) {
            if (result.code == 0) {
                _sendCodeSuccess.postValue(true)
            } else {
                _validationResult.postValue(result.code to result.reason)
            }
        } else {
            _validationResult.postValue(AccountErrors.getDefaultError())
        }
    }
}
