/*
 * Runs the account login flows for a screen and reports each outcome through three LiveData
 * streams: error or state pairs, a relate-type code, and the finished AuthUser. Channel or plugin
 * SDK logins end in accountCallback, which tags the user map with the module type, keeps its JSON
 * and asks the model to exchange it for user info. The guest path checks the device bound state,
 * logs in as a guest when the device is not bound, then fetches user info with the returned access
 * token. Silent and token logins fetch user info directly, and fields such as moduleType,
 * loginUserJson, silentUser and accessToken carry state from each entry call to the handler that
 * finishes it.
 */
package account.login.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import g.e.a.a.c.callback.AccountSwitchCallback
import g.e.a.a.c.callback.AccountLoginCallback
import g.e.a.a.c.channel.BaseChannel
import g.e.a.a.c.channel.ChannelManager
import sdk.config.StateCodes
import sdk.callback.AccountListener
import app.share.model.AccessToken
import app.share.model.AuthUser
import app.share.model.BoundState
import app.share.model.LoginResult
import app.share.model.SgResult
import sdk.plugin.base.BasePlugin
import sdk.plugin.base.PluginManager
import app.account.AccountErrorMapper
import app.account.AccountErrors
import account.dialog.AccountBindHelper
import account.dialog.UserFactory
import app.account.isCurrentChannel
import app.account.model.LoginEntryModel
import app.utils.Logger
import app.utils.mapToJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginEntryViewModel(
    private val model: LoginEntryModel,
    scope: CoroutineScope,
) : BaseViewModel(scope) {

    /**
     * Assigned only in loginWithSilentUser, before the coroutine that reads it through
     * handleSilentLoginResponse is launched.
     */
    private lateinit var silentUser: AuthUser

    /**
     * Carries failures and states as (code, message) pairs; postValue lets SDK callbacks and
     * coroutines publish from any thread.
     */
    private val loginResult = MutableLiveData<Pair<Int, String>>()

    /**
     * Receives the bound relateType when the bound-state check succeeds with a positive
     * relateType.
     */
    private val resultCode = MutableLiveData<Int>()
    /**
     * Final user from the channel, silent, token or guest flow.
     */
    private val userResult = MutableLiveData<AuthUser>()

    /**
     * Set at each login entry and read later by accountCallback, which adds it as app_type, and by
     * handleUserInfoResponse; loginGuest sets it to 1.
     */
    private var moduleType = 0

    /**
     * JSON of the last channel user map, used by createFromChannel once user info arrives.
     */
    private var loginUserJson = ""

    /**
     * Holds the SDK chosen by the last login so onActivityResult can forward results to it.
     */
    var currentAccountSdk: AccountListener? = null

    fun login(activity: Activity, moduleType: Int, accountModuleName: String) {
        this.moduleType = moduleType
        currentAccountSdk = if (isCurrentChannel(moduleType)) {
            ChannelManager.getInstance().currentChannel
        } else {
            PluginManager.getInstance().accountPlugins[accountModuleName]?.second
        }
        // Posts the 500 state when no SDK resolved, either because the channel is absent or
        // because no account plugin is registered under accountModuleName.
        currentAccountSdk?.login(activity, emptyMap(), accountCallback)
            ?: run {
                loginResult.postValue(StateCodes.state500())
            }
    }

    /**
     * Both casts are checked independently, so an SDK that is neither a BasePlugin nor a
     * BaseChannel receives nothing.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (currentAccountSdk as? BasePlugin)?.onActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
        (currentAccountSdk as? BaseChannel)?.onActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )
    }

    fun loginWithAccount(activity: Activity, moduleType: Int, accountModuleName: String) {
        this.moduleType = moduleType
        // Only the current channel with switch-account support goes through switchAccount; every other
        // case uses the plain login flow.
        if (!isCurrentChannel(moduleType) || !AccountBindHelper.isSwitchAccountSupported()) {
            login(activity, moduleType, accountModuleName)
            return
        }
        // Re-resolved here so onActivityResult reaches the channel even if an earlier login picked
        // a plugin.
        currentAccountSdk = ChannelManager.getInstance().currentChannel
        // The anonymous callback passes every event to accountCallback, so switch-account results
        // share the plain login handling.
        currentAccountSdk?.switchAccount(
            activity,
            emptyMap(),
            object : AccountSwitchCallback {
                override fun onCancel() {
                    accountCallback.onCancel()
                }

                override fun onError(responseCode: Pair<Int, String>) {
                    accountCallback.onError(responseCode)
                }

                override fun onLoginResult(user: Map<String, Any>) {
                    accountCallback.onLoginResult(user)
                }
            }
        ) ?: run {
            // Runs when the safe call yields null, which includes the case where no current
            // channel is set.
            loginResult.postValue(StateCodes.state500())
        }
    }

    fun getLoginResultLiveData(): LiveData<Pair<Int, String>> = loginResult

    fun getResultCodeLiveData(): LiveData<Int> = resultCode

    fun getUserLiveData(): LiveData<AuthUser> = userResult

    /**
     * Shared by login and switchAccount; cancel becomes the not-logged-in error, and errors are
     * posted unchanged.
     */
    private val accountCallback: AccountLoginCallback = object : AccountLoginCallback {
        override fun onCancel() {
            loginResult.postValue(AccountErrors.getNotLoggedInError())
        }

        override fun onError(responseCode: Pair<Int, String>) {
            loginResult.postValue(responseCode)
        }

        override fun onLoginResult(user: Map<String, Any?>) {
            // For example, a one-entry user map with moduleType 3 becomes two entries with
            // app_type 3; plus replaces any app_type the SDK already supplied.
            val loginUserMap = user.plus("app_type" to moduleType)
            Logger.logDebug(logTag, "loginUserMap = $loginUserMap")
            // Stored before the launch so handleUserInfoResponse can build the user from the same
            // map the server received.
            this@LoginEntryViewModel.loginUserJson = loginUserMap.mapToJson()
            setJob(scope.launch {
                val userInfoResponse = model.loginWithChannelUser(loginUserMap)
                handleUserInfoResponse(userInfoResponse)
            })
        }
    }

    /**
     * A null response posts the default error; otherwise the code picks guest login, the
     * relate-type result or an error pair.
     */
    private fun handleBoundStateResponse(boundStatusResponse: SgResult<BoundState>?) {
        if (boundStatusResponse != null) {
            if (boundStatusResponse.code == AccountErrorMapper.getNotBoundError().first) {
                setJob(scope.launch {
                    val loginResponse = model.loginGuest()
                    handleAccessLoginResponse(loginResponse)
                })
            } else if (boundStatusResponse.code == 0 && (boundStatusResponse.result?.relateType ?: 0) > 0) {
                resultCode.postValue(boundStatusResponse.result!!.relateType)
            } else {
                loginResult.postValue(Pair(boundStatusResponse.code, boundStatusResponse.reason))
            }
        } else {
            loginResult.postValue(AccountErrors.getDefaultError())
        }
    }

    /**
     * Starts the guest path: bound state, then handleBoundStateResponse, possibly a guest login,
     * then token login.
     */
    fun loginGuest() {
        moduleType = 1
        setJob(scope.launch {
            val boundStatusResponse = model.getDeviceBoundState()
            handleBoundStateResponse(boundStatusResponse)
        })
    }

    fun loginWithSilentUser(user: AuthUser) {
        silentUser = user
        setJob(scope.launch {
            val infoResponse =
                model.getUserInfo(silentUser.tokenId, silentUser.authUserId.toLong())
            handleSilentLoginResponse(infoResponse)
        })
    }

    /**
     * Same pattern as the other handlers: a non-zero code posts the mapped error, a null response
     * posts the default error, and code 0 with a null result posts nothing.
     */
    private fun handleSilentLoginResponse(response: SgResult<LoginResult>?) {
        val loginResultInfo = if (response != null) {
            if (response.code == 0) {
                response.result
            } else {
                loginResult.postValue(AccountErrorMapper.mapError(response.code to response.reason))
                null
            }
        } else {
            loginResult.postValue(AccountErrors.getDefaultError())
            null
        }
        if (loginResultInfo != null) {
            // Merges the returned user info into the silent user passed to loginWithSilentUser.
            val user = UserFactory.updateUser(silentUser, loginResultInfo.userInfo!!)
            userResult.postValue(user)
        }
    }

    /**
     * Kept so handleTokenResponse can pair the token with the user info fetched for it.
     */
    private var accessToken: AccessToken? = null

    fun loginWithAccessToken(accessToken: AccessToken?) {
        this.accessToken = accessToken
        setJob(scope.launch {
            val infoResponse =
                model.getUserInfo(
                    this@LoginEntryViewModel.accessToken!!.tokenId,
                    this@LoginEntryViewModel.accessToken!!.uid
                )
            handleTokenResponse(infoResponse)
        })
    }

    private fun handleTokenResponse(response: SgResult<LoginResult>?) {
        val loginResultInfo = if (response != null) {
            if (response.code == 0) {
                response.result
            } else {
                loginResult.postValue(AccountErrorMapper.mapError(response.code to response.reason))
                null
            }
        } else {
            loginResult.postValue(AccountErrors.getDefaultError())
            null
        }
        if (loginResultInfo != null) {
            // Combines the stored token with the returned user info, leaving the third LoginResult
            // field null.
            val user = UserFactory.createFromLoginResult(
                LoginResult(
                    accessToken,
                    loginResultInfo.userInfo,
                    null
                )
            )
            userResult.postValue(user)
        }
    }

    private fun handleUserInfoResponse(response: SgResult<LoginResult>?) {
        val loginResultInfo = if (response != null) {
            if (response.code == 0) {
                response.result
            } else {
                loginResult.postValue(AccountErrorMapper.mapError(response.code to response.reason))
                null
            }
        } else {
            loginResult.postValue(AccountErrors.getDefaultError())
            null
        }
        if (loginResultInfo != null) {
            // Relies on moduleType and loginUserJson as set by the latest accountCallback login.
            val user = UserFactory.createFromChannel(moduleType, loginUserJson, loginResultInfo)
            userResult.postValue(user)
        }
    }

    private fun handleAccessLoginResponse(response: SgResult<LoginResult>?) {
        val loginResultInfo = if (response != null) {
            if (response.code == 0) {
                response.result
            } else {
                loginResult.postValue(AccountErrorMapper.mapError(response.code to response.reason))
                null
            }
        } else {
            loginResult.postValue(AccountErrors.getDefaultError())
            null
        }
        if (loginResultInfo != null) {
            // Chains the guest login into loginWithAccessToken; when no access token is returned,
            // nothing is posted.
            loginResultInfo.accessToken?.let { loginWithAccessToken(it) }
        }
    }
}
