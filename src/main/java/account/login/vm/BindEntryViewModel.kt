/*
 * Links a third-party account to the current user. The account comes either from the current
 * channel's login flow or from a named account plugin's bind flow. Both callbacks end in
 * handleThirdPartyAccountResult with a bind map and a login map. That method tags both maps with
 * the login type and sends the bind map, together with the user id, to the model.
 * handleBindResponse then builds an AuthUser from the login type, the login map as JSON and the
 * server result. The handler that was chosen is kept so that activity results can be forwarded to
 * its flow. Cancels and errors post a code and reason pair to the error LiveData.
 */
package account.login.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.AccountErrors
import app.account.AccountApi
import app.account.isCurrentChannel
import app.account.toChannelBindParams
import app.account.model.BindEntryModel
import account.dialog.UserFactory
import app.share.model.AuthUser
import app.share.model.LoginResult
import app.share.model.SgResult
import app.utils.Logger
import app.utils.mapToJson
import g.e.a.a.c.callback.AccountLoginCallback
import g.e.a.a.c.callback.AccountBindCallback
import g.e.a.a.c.channel.BaseChannel
import g.e.a.a.c.channel.ChannelManager
import sdk.callback.AccountListener
import sdk.config.StateCodes
import sdk.plugin.base.PluginBase
import sdk.plugin.base.PluginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindEntryViewModel(private val model: BindEntryModel, coroutineScope: CoroutineScope) : BaseViewModel(coroutineScope) {

    private val _errorLiveData = MutableLiveData<Pair<Int, String>>()

    private val _userInfoLiveData = MutableLiveData<AuthUser>()

    /**
     * Both maps are stored because handleBindResponse runs after the coroutine finishes and reads
     * the login map.
     */
    private var bindUserMap: Map<String, Any> = emptyMap()
    private var loginUserMap: Map<String, Any> = emptyMap()

    /**
     * Kept after login returns so that onActivityResult can reach the handler that started the
     * flow.
     */
    private var activeHandler : AccountListener? = null

    private var userId: Long = 0

    /**
     * Chooses the branch in login, is added to both maps, and is passed to UserFactory.
     */
    private var loginType = 0

    fun getUserInfoLiveData(): LiveData<AuthUser> {
        return _userInfoLiveData
    }

    fun getErrorLiveData(): LiveData<Pair<Int, String>> {
        return _errorLiveData
    }

    fun login(activity: Activity, typeIndex: Int, accountModuleName: String) {
        loginType = typeIndex
        userId = AccountApi.getInstance().getUserId()
        // Log in through the current channel or through the named account plugin
        if (isCurrentChannel(loginType)) {
            // A channel login returns a single user map. toChannelBindParams derives the bind map
            // from it, and the raw map is used as the login map.
            activeHandler = ChannelManager.getInstance().currentChannel
            activeHandler?.let {
                it.login(
                    activity,
                    mapOf(),
                    object : AccountLoginCallback {
                        override fun onCancel() {
                            _errorLiveData.postValue(AccountErrors.getNotLoggedInError())
                        }

                        override fun onError(responseCode: Pair<Int, String>) {
                            _errorLiveData.postValue(responseCode)
                        }

                        override fun onLoginResult(user: Map<String, Any>) {
                            handleThirdPartyAccountResult(user.toChannelBindParams(), user)
                        }
                    })
                // Reached only when a handler exists. It skips the fallback error that follows.
                return
            }
        } else {
            // Account plugins are looked up by module name and the second element of the entry is
            // used. An unknown name gives null, which leads to the fallback error.
            activeHandler = PluginManager.getInstance().accountPlugins[accountModuleName]?.second
            activeHandler?.let {
                it.bind(activity, mapOf(), object : AccountBindCallback {
                    override fun onCancel() {
                        _errorLiveData.postValue(AccountErrors.getNotLoggedInError())
                    }

                    override fun onError(responseCode: Pair<Int, String>) {
                        _errorLiveData.postValue(responseCode)
                    }

                    override fun onBindResult(bindUser: Map<String, Any>, loginUser: Map<String, Any>) {
                        handleThirdPartyAccountResult(bindUser, loginUser)
                    }
                })
                return
            }
        }
        // No handler is available for this login type
        _errorLiveData.postValue(StateCodes.state500())
    }

    fun handleBindResponse(response: SgResult<LoginResult>?) {
        if (response != null) {
            Logger.logDebug(logTag, "bind result => $response")
            if (response.code == 0) {
                // The user is built from the login map as JSON, not from the bind map that was
                // sent to the server.
                val user = UserFactory.createFromChannel(loginType, loginUserMap.mapToJson(), response.result!!)
                _userInfoLiveData.postValue(user)
            } else {
                _errorLiveData.postValue(response.code to response.reason)
            }
        } else {
            _errorLiveData.postValue(AccountErrors.getDefaultError())
        }
    }

    fun handleThirdPartyAccountResult(bindUser: Map<String, Any>, loginUser: Map<String, Any>) {
        // plus returns a new map and replaces any existing key with the same name. For example,
        // with loginType 3, {"token" to t} becomes {"token" to t, "auth_type" to 3}.
        this.bindUserMap = bindUser.plus("auth_type" to loginType)
        this.loginUserMap = loginUser.plus("app_type" to loginType)
        Logger.logDebug(logTag, "bindUserMap = $bindUserMap")
        Logger.logDebug(logTag, "loginUserMap = $loginUserMap")

        job = scope.launch {
            val response = model.bindWithThirdPartyAccount(userId, bindUserMap)
            handleBindResponse(response)
        }
    }

    /**
     * The result goes to the active handler as a plugin, as a channel, or both, depending on its
     * type. If the handler is null or neither type, the result is ignored.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (activeHandler as? PluginBase)?.onActivityResult(activity, requestCode, resultCode, data)
        (activeHandler as? BaseChannel)?.onActivityResult(activity, requestCode, resultCode, data)
    }
}
