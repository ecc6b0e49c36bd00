/*
 * Handles email login and registration: it validates input, calls the model, and on success
 * fetches user info with the returned token. Results leave through two LiveData streams: errors as
 * code/message pairs, and the built user. login and register store the credentials and session
 * that fetchUserInfo later reads, so fetchUserInfo runs only after one of them. Each network call
 * is launched on the shared scope and passed to setJob.
 */
package account.login.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.AccountErrorMapper
import app.account.AccountErrors
import app.account.model.EmailLoginModel
import account.dialog.AccountValidator
import account.dialog.UserFactory
import app.share.model.AccessToken
import app.share.model.AuthUser
import app.share.model.LoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EmailLoginViewModel(
    private val model: EmailLoginModel,
    coroutineScope: CoroutineScope,
) : BaseViewModel(coroutineScope) {

    /**
     * Validation failures, non-zero response codes and null responses all post here as
     * code/message pairs.
     */
    private val _errorLiveData = MutableLiveData<Pair<Int, String>>()
    val errorLiveData: LiveData<Pair<Int, String>> get() = _errorLiveData

    private val _userInfoLiveData = MutableLiveData<AuthUser>()
    val userInfoLiveData: LiveData<AuthUser> get() = _userInfoLiveData

    /**
     * Set by login or register before fetchUserInfo reads them; reading either before those calls
     * throws.
     */
    private lateinit var email: String
    private lateinit var password: String
    private var session: AccessToken? = null

    /**
     * The password is checked only if the email passes, so at most one error is posted. For
     * example, a bad email with a bad password reports only the email error. Returns the ok result
     * when both pass.
     */
    fun validateLogin(email: String, password: String): Pair<Int, String> {
        var result = AccountValidator.validateEmail(email)
        if (result == AccountErrors.getOkResult()) {
            result = AccountValidator.validatePassword(password)
        }
        if (result != AccountErrors.getOkResult()) {
            _errorLiveData.postValue(result)
        }
        return result
    }

    /**
     * Same flow as validateLogin, but the password goes through validateNewPassword.
     */
    fun validateRegister(email: String, password: String): Pair<Int, String> {
        var result = AccountValidator.validateEmail(email)
        if (result == AccountErrors.getOkResult()) {
            result = AccountValidator.validateNewPassword(password)
        }
        if (result != AccountErrors.getOkResult()) {
            _errorLiveData.postValue(result)
        }
        return result
    }

    /**
     * The token id and uid come from the parameter, while LoginResult takes the field; login and
     * register set the field to that same token before calling.
     */
    private fun fetchUserInfo(session: AccessToken) {
        setJob(scope.launch {
            val response = model.getUserInfo(session.tokenId, session.uid)
            if (response != null) {
                if (response.code == 0) {
                    val loginResult = LoginResult(
                        this@EmailLoginViewModel.session,
                        response.result?.userInfo,
                        null
                    )
                    val user = UserFactory.createFromEmail(email, password, loginResult)
                    _userInfoLiveData.postValue(user)
                } else {
                    // Raw server code and reason are posted unmapped, unlike in login and
                    // register.
                    _errorLiveData.postValue(Pair(response.code, response.reason))
                }
            } else {
                _errorLiveData.postValue(AccountErrors.getDefaultError())
            }
        })
    }

    fun login(email: String, password: String) {
        this.email = email
        this.password = password
        // The credentials are stored before launching so fetchUserInfo can read them after the
        // response arrives.
        setJob(scope.launch {
            val response = model.login(email, password)
            if (response != null) {
                // Code 0 means success; other codes go through AccountErrorMapper before posting.
                if (response.code == 0) {
                    session = response.result?.accessToken
                    // A successful response without a token is reported as the default error
                    session?.let { fetchUserInfo(it) } ?: _errorLiveData.postValue(AccountErrors.getDefaultError())
                } else _errorLiveData.postValue(AccountErrorMapper.mapError(Pair(response.code, response.reason)))
            } else
                _errorLiveData.postValue(AccountErrors.getDefaultError())
        })
    }

    /**
     * Mirrors login but calls model.register.
     */
    fun register(email: String, password: String) {
        this.email = email
        this.password = password
        setJob(scope.launch {
            val response = model.register(email, password)
            if (response != null) {
                if (response.code == 0) {
                    session = response.result?.accessToken
                    // A successful response without a token is reported as the default error
                    session?.let { fetchUserInfo(it) } ?: _errorLiveData.postValue(AccountErrors.getDefaultError())
                } else _errorLiveData.postValue(AccountErrorMapper.mapError(Pair(response.code, response.reason)))
            } else
                _errorLiveData.postValue(AccountErrors.getDefaultError())
        })
    }
}
