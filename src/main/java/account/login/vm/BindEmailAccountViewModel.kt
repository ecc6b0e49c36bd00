/*
 * Binds an email and password to the user whose id AccountApi reports, then logs in with them and
 * loads the user's info. Each step runs in its own coroutine and hands its response to a handler
 * that starts the next step. On success the handlers go from bind to login, to fetching user info,
 * and then post an AuthUser. The email, password and token are kept in fields so that later steps
 * can use them. Any failure posts a code and reason pair to the error LiveData and ends the chain.
 */
package account.login.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.AccountErrorMapper
import app.account.AccountErrors
import app.account.AccountApi
import account.dialog.AccountValidator
import account.dialog.UserFactory
import app.account.model.BindEmailAccountModel
import app.share.model.AccessToken
import app.share.model.AuthUser
import app.share.model.LoginResult
import app.share.model.SgResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindEmailAccountViewModel(private val model: BindEmailAccountModel, coroutineScope: CoroutineScope) : BaseViewModel(coroutineScope){
    private val _errorLiveData = MutableLiveData<Pair<Int, String>>()
    private val _userInfoLiveData = MutableLiveData<AuthUser>()

    /**
     * Read from AccountApi when bind starts. It stays 0 until then.
     */
    private var userId : Long = 0
    private var boundToken: AccessToken? = null

    /**
     * The email and password are kept because the login call and the final user creation run after
     * bind has returned.
     */
    private var email = ""
    private var password = ""


    fun bind(email: String, password: String) {
        userId = AccountApi.getInstance().getUserId()
        this.email = email
        this.password = password

        // Each step of the chain assigns its own launch to job, so job only refers to the step
        // that started most recently.
        job = scope.launch {
            val response = model.bind(userId, email, password)
            handleBindResponse(response)
        }
    }

    /**
     * The password is checked only if the email passes. For a bad email and a bad password, only
     * the email error is posted and returned. Callers can compare the result with the OK result
     * before calling bind.
     */
    fun validateCredentials(email: String, password: String): Pair<Int, String> {
        // Validate email
        var result = AccountValidator.validateEmail(email)

        // Validate password if email is valid
        if (result == AccountErrors.getOkResult())
            result = AccountValidator.validatePassword(password)

        // Emit error if either check failed
        if (result != AccountErrors.getOkResult())
            _errorLiveData.postValue(result)

        return result
    }

    fun getUserInfoLiveData(): LiveData<AuthUser> {
        return _userInfoLiveData
    }

    fun getErrorLiveData(): LiveData<Pair<Int, String>> {
        return _errorLiveData
    }

    fun fetchUserInfo(token: AccessToken) {
        job = scope.launch {
            val response = model.getUserInfo(token.tokenId, token.uid)
            handleUserInfoResponse(response)
        }
    }

    fun handleBindResponse(response: SgResult<Any>?) {
        if (response != null) {
            if (response.code == 0) {
                // Log in with the bound credentials
                loginWithEmailAndPassword()

            } else {
                // Only bind failures go through AccountErrorMapper. Login and user-info failures
                // post the server's code and reason as they are.
                _errorLiveData.postValue(AccountErrorMapper.mapError(response.code to response.reason))
            }
        } else {
            _errorLiveData.postValue(AccountErrors.getDefaultError())
        }
    }

    // Handle the user info response from the API
    fun handleUserInfoResponse(response: SgResult<LoginResult>?) {
        if (response != null) {
            if (response.code == 0) {
                // This pairs the token saved in handleLoginResponse with this response's user
                // info. A null result gives null user info.
                val loginResult = LoginResult(boundToken, response.result?.userInfo, null)
                _userInfoLiveData.postValue(UserFactory.createFromEmail(email, password, loginResult))
            } else {
                _errorLiveData.postValue(response.code to response.reason)
            }
        } else {
            _errorLiveData.postValue(AccountErrors.getDefaultError())
        }
    }

    fun handleLoginResponse(response: SgResult<LoginResult>?) {
        if (response != null && response.code == 0) {
            // The token is saved before fetching user info because handleUserInfoResponse builds
            // the final result from it.
            boundToken = response.result?.accessToken
            // If code is 0 but there is no token, the default error is posted and no user-info
            // request is made.
            boundToken?.let {
                fetchUserInfo(it)
            } ?: _errorLiveData.postValue(AccountErrors.getDefaultError())
        } else if (response != null) {
            _errorLiveData.postValue(response.code to response.reason)
        } else {
            _errorLiveData.postValue(AccountErrors.getDefaultError())
        }
    }


    // Call the login API with email and password
    fun loginWithEmailAndPassword() {
        job = scope.launch {
            val response = model.login(email, password)
            handleLoginResponse(response)
        }
    }
}
