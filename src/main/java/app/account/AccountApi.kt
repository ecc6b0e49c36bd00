package app.account

import account.dialog.AccountBindHelper
import account.dialog.AccountDialogBuilder
import account.dialog.DialogHelper
import account.dialog.UserFactory
import account.dialog.UserRepository
import android.app.Activity
import android.os.Bundle
import app.image.network.HttpClient
import app.net.manager.HttpApi
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import g.e.a.a.c.callback.ErrorCallback
import app.share.model.AuthUser
import app.share.model.SgResult
import sdk.plugin.base.BasePlugin
import sdk.plugin.base.PluginManager
import app.utils.Logger
import app.utils.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import init.manager.UrlConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import sdk.config.StateCodes
import kotlin.reflect.KMutableProperty0

/**
 * Process-wide single instance, obtained only through getInstance, that holds the current AuthUser
 * in memory and one shared AccountCallback. The login, bind and switch flows each replace that
 * callback, and the callbackAccount* methods later report results to whichever callback was set
 * last.
 */
class AccountApi private constructor() {

    private val TAG = "AccountApi# "

    /**
     * The holder object delays creating the instance until getInstance first reads INS, and JVM
     * class initialization runs that creation once.
     */
    private object InstanceHolder {
        val INS: AccountApi = AccountApi()
    }

    /**
     * In-memory current user. Null means none is loaded: login and a successful performLogout
     * clear it, while callbackAccountResult and bindAccount fill it.
     */
    private var accountUser: AuthUser? = null

    /**
     * The single pending result callback shared by the login, bind and switch flows. Setting a new
     * one drops the previous one, so only the latest caller hears the outcome.
     */
    private var callback: AccountCallback<AuthUser>? = null

    // 绑定和切换账号的回调均写入 callback
    private val bindCallbackRef: KMutableProperty0<AccountCallback<AuthUser>?> = this::callback

    private val switchCallbackRef: KMutableProperty0<AccountCallback<AuthUser>?> = this::callback

    companion object {
        fun getInstance() = InstanceHolder.INS

        @JvmStatic
        fun getCallback(api: AccountApi) = api.callback

        /**
         * Because of type erasure the cast is unchecked and does not throw here, whatever type
         * argument the passed callback was declared with.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun setCallback(api: AccountApi, callback: AccountCallback<*>?) {
            api.callback = callback as AccountCallback<AuthUser>?
        }
    }

    fun getUser() = accountUser

    fun setUser(user: AuthUser?) {
        accountUser = user
    }

    /**
     * Returns 0 when no user is held or its authUserId is null.
     */
    fun getUserId(): Long {
        return accountUser?.authUserId?.toLong() ?: 0L
    }

    fun setBindCallback(callback: AccountCallback<AuthUser>) {
        bindCallbackRef.set(callback)
    }

    fun setSwitchCallback(callback: AccountCallback<AuthUser>) {
        switchCallbackRef.set(callback)
    }

    fun callbackAccountResult(user: AuthUser) {
        // The steps run in order inside one IO coroutine. The logged-in state is cleared before
        // the user is saved, and only then does a Main-thread child coroutine store the user that
        // saveOrUpdate returned and notify the callback. The callback therefore receives the saved
        // copy, not the argument.
        CoroutineScope(Dispatchers.IO).launch {
            // 0.设置为未登录
            UserRepository().clearLoggedInState()
            // 1.写入本地DB
            val savedUser = UserRepository().saveOrUpdate(user)
            // 2.写入内存
            launch(Dispatchers.Main) {
                setUser(savedUser)

                // 3.登录成功回调
                callback?.onSuccess(savedUser)
            }
        }
    }

    fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: AccountCallback<AuthUser>) {
        Logger.logDebug(TAG, "bindAccount(...) called, bindParam = $bindParam")
        setBindCallback(callback)

        // The value must be an Int. A missing key or another type, such as 2L or "2", falls back
        // to 0.
        val bindType = bindParam["accountType"] as? Int ?: 0
        Logger.logVerbose(TAG, "bindAccount(...) called,bindType = $bindType")

        // When no user is in memory, the last logged-in user is loaded before the bind screen
        // opens, so the bind flow starts with a user set if one was stored.
        MainScope().launch {
            if (getUser() == null) {
                val user = UserRepository().getLastLoggedInUser()
                setUser(user)
            }

            OmniAccountMainActivity.startBind(activity, bindType)
        }
    }

    fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: AccountCallback<AuthUser>) {
        Logger.logDebug(TAG, "switchAccount(...) called, switchParam = $switchParam")
        setSwitchCallback(callback)

        val switchType = switchParam["accountType"] as? Int ?: 0
        Logger.logVerbose(TAG, "switchType = $switchType")

        // Unlike bindAccount, this does not load a stored user before opening the screen.
        OmniAccountMainActivity.startSwitch(activity, switchType)
    }

    fun callbackAccountCancelled() {
        Logger.logFatal(TAG, "callbackAccountCancelled() called")

        // Does nothing if no callback was set. The callback stays registered afterwards, so later
        // results go to it again.
        callback?.onCancel()
    }

    fun callbackAccountError(error: Pair<Int, String>) {
        Logger.logFatal(TAG, "callbackAccountError => $error")

        callback?.onError(error)
    }

    /**
     * 启动登录页面
     *
     * @param activity 上下文对象
     * @param loginParam 登录参数，当前内容为：
     * { "accountType": 平台类型 }
     * @param callback 登录回调对象
     */
    fun login(activity: Activity, loginParam: Map<String, Any>, callback: AccountCallback<AuthUser>) {
        Logger.logDebug(TAG, "login(...) called, loginParam => $loginParam")

        // Clearing the user first means getUser returns null until callbackAccountResult stores
        // the newly logged-in user.
        setUser(null)
        this.callback = callback

        val loginType = loginParam["accountType"] as? Int ?: 0
        Logger.logDebug(TAG, "loginType = $loginType")
        OmniAccountMainActivity.startLogin(activity, loginType)
    }

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * 退出当前账号
     */
    fun logout(activity: Activity, callback: ErrorCallback) {
        Logger.logVerbose(TAG, "do logout")

        // With no stored user there is no token to revoke, so success is reported at once, and the
        // plugin logouts still fire. Otherwise a non-guest user goes straight to the server
        // logout. A guest does too when the login UI is hidden, and otherwise first sees a dialog,
        // which is shown from the Main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val lastLoggedInUser = UserRepository().getLastLoggedInUser()
            if (lastLoggedInUser == null) {
                callbackLogoutSucceeded(activity, callback)
                return@launch
            }

            // Guests are warned first, unless the SDK's login UI is hidden (isSdkLoginUiHidden reads
            // that setting), since the warning's bind needs that UI.
            if (UserFactory.isNotGuestUser(lastLoggedInUser) || AccountBindHelper.isSdkLoginUiHidden()) {
                performLogout(activity, lastLoggedInUser, callback)
            } else {
                MainScope().launch {
                    showUnbindWarning(activity, lastLoggedInUser, callback)
                }
            }
        }
    }

    /**
     * 显示未绑定警告弹窗
     */
    private fun showUnbindWarning(activity: Activity, user: AuthUser, callback: ErrorCallback) {
        // The negative button logs the guest out as is. The positive button starts a bind and, on
        // success, logs out the user the bind returned, so that account's token is the one sent.
        DialogHelper.showAlertDialog(activity, AccountDialogBuilder(activity).apply {
            title = "omni_sg_account_warning_dialog_title"
            message = "omni_sg_account_guest_account_logged_out_tips"

            negativeText = "omni_sg_account_guest_account_logged_out_continue_text"
            negativeListener = { dialog, _ ->
                performLogout(activity, user, callback)
                dialog.cancel()
            }

            positiveText = "omni_sg_account_bind_tips_bind_button_text"
            positiveListener = { dialog, _ ->
                bindAccount(activity, emptyMap(), object : AccountCallback<AuthUser> {
                    override fun onSuccess(result: AuthUser) {
                        performLogout(activity, result, callback)
                        dialog.cancel()
                    }

                    override fun onError(error: Pair<Int, String>) {
                        notifyError(error, callback)
                    }

                    override fun onCancel() {
                        val error = StateCodes.accountState20()
                        notifyError(error, callback)
                    }
                })
            }
        })
    }

    /**
     * 执行登出操作
     */
    private fun performLogout(activity: Activity, user: AuthUser, callback: ErrorCallback) {
        // notifyError and callbackLogoutSucceeded are called from this IO coroutine, so the
        // caller's ErrorCallback runs off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val token = user.tokenId
            val params = mapOf(
                "access_token" to token
            )

            val interceptors = emptyList<Interceptor>()
            val logoutUrl = UrlConfig.getInstance().sdkUrl.account.logout
            val requestParams = ClientInfo.buildRequestParams(params)
            // The base list is empty, so UserAgentInterceptor is the only interceptor added.
            val requestInterceptors = interceptors + UserAgentInterceptor()
            val builder = HttpClient().newBuilder()
            builder.setCustomUrl(logoutUrl)
            builder.addParams(requestParams)
            builder.addInterceptors(requestInterceptors)
            val request = builder.build()

            // Every failure path yields null: a thrown exception, an unsuccessful HTTP status, a
            // missing body or unparsable JSON. Below, null becomes the default error.
            val response: SgResult<Any>? = try {
                val api = request.createRetrofit(request.createOkHttpClient(request.interceptors))
                    .create(HttpApi::class.java)
                val httpResponse = api.postFields(request.extraUrl, request.params)
                if (request.isSuccessful(httpResponse)) {
                    val json = httpResponse.body()?.string()
                    Logger.logVerbose(request.logTag, "post-jsonData: $json")
                    if (json != null) {
                        try {
                            Gson().fromJson<SgResult<Any>>(json, LogoutResponseType().type)
                        } catch (e: JsonParseException) {
                            Logger.logException("JsonUtils# ", e)
                            null
                        } catch (e: Exception) {
                            Logger.logException("JsonUtils# ", e)
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }

            // Outcomes: null gives AccountErrors.getDefaultError(), and a nonzero code such as
            // 1001 gives the pair (1001, reason). Only code 0 deletes the stored user by token and
            // clears memory before success is reported.
            if (response == null) {
                notifyError(AccountErrors.getDefaultError(), callback)
            } else if (response.code != 0) {
                notifyError(response.code to response.reason, callback)
            } else {
                // 执行登出
                val userRepository = UserRepository()

                // 1.删除本地用户
                userRepository.deleteUserByToken(token)
                setUser(null)

                callbackLogoutSucceeded(activity, callback)
            }
        }
    }

    /**
     * 错误通知
     */
    private fun notifyError(error: Pair<Int, String>, callback: ErrorCallback) {
        callback.onError(error)
    }

    /**
     * 登出回调
     */
    private fun callbackLogoutSucceeded(activity: Activity, callback: ErrorCallback) {
        // Each account plugin is logged out in its own main-thread coroutine and its result is
        // ignored, so onSuccess below does not wait for them.
        PluginManager.getInstance().getAccountPlugins()
            .forEach {
                MainScope().launch {
                    // Each entry's value is a pair whose second element is the plugin to log out.
                    val plugin: BasePlugin = it.value.second
                    plugin.logout(activity, object : ErrorCallback {
                        override fun onError(responseCode: Pair<Int, String>) {
                        }

                        override fun onSuccess() {
                        }
                    })
                }
            }

        // Runs right after the plugin logouts are scheduled, and on the caller's thread, so it can
        // come before any of them runs.
        callback.onSuccess()
    }

    /**
     * Subclassing TypeToken keeps the generic type SgResult<Any> at runtime, so Gson can parse
     * into it.
     */
    private class LogoutResponseType : TypeToken<SgResult<Any>>()
}
