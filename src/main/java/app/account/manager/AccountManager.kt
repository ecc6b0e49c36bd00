/*
 * Coordinates login, account switch, account binding and logout by routing each request through
 * the current channel plugin and the SDK account plugin, and keeps the logged-in user in memory.
 * Public entry points check for repeated clicks, reset the shared behaviorLog buffer, check the
 * supported mode, and then rewrite the caller's type parameter into the accountType key before
 * calling the plugin. Each plugin callback forwards the result, appends an end token to
 * behaviorLog and flushes it through reportBehaviorLog. Successful results do not use the plugin's
 * user map; they reload the user through fetchUserInfo. One shared instance is reached through
 * instance.
 */
package app.account.manager

import android.app.Activity
import android.content.Context
import app.cookie.BehaviorLogUtils
import app.payment.ext.callback.AccountCallback
import app.payment.ext.callback.BindCallback
import app.payment.ext.callback.SwitchCallback
import app.payment.ext.type.OmniPluginType
import app.browser.params.SingletonKind
import app.browser.params.SingletonScope
import app.browser.params.SingletonType
import app.utils.ClickGuard
import g.e.a.a.b.config.SdkConfigKt
import app.utils.Logger
import app.utils.NetworkUtils
import app.utils.mapToJson
import app.utils.toSafeInt
import app.share.model.AuthUser
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.callback.AccountSwitchCallback
import g.e.a.a.c.callback.AccountLoginCallback
import g.e.a.a.c.callback.AccountBindCallback
import g.e.a.a.c.channel.BaseChannel
import g.e.a.a.c.channel.ChannelManager
import sdk.plugin.base.PluginBase
import sdk.plugin.base.PluginManager
import sdk.config.IntegrationMode
import sdk.config.SdkInfo
import sdk.config.StateCodes
import app.database.migration.getUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 账号管理相关
 */
class AccountManager private constructor() {

    /** 当前登录用户信息 */
    private var userInfo: AuthUser? = null

    /** 渠道插件 */
    private val channelPlugin: BaseChannel? = ChannelManager.getInstance().getCurrentChannel()
    /** 账号插件 */
    private val sdkAccount: PluginBase? = PluginManager.getInstance()
        .getPlugin(OmniPluginType.OMNI_ACCOUNT.getCode())
    /** 行为日志和排查日志 */
    private val behaviorLog: StringBuilder = StringBuilder()
    /** 日志TAG */
    private val logTag: String = "oal"
    /** 账号类型参数的key */
    private val accountTypeKey: String = "accountType"
    /**
     * 需要替换为渠道账号类型的值
     */
    private val invalidType = -1

    /** 渠道对应的账号类型 */
    val defaultAccountType: Int by lazy { SdkInfo.getChannelId().toSafeInt(0) }
    /** 是否使用SDK集成账号登录 */
    private val isSdkAccountIntegrated: Boolean = SdkInfo.isIntegratedAccount()
    /** 支持单例登录的类型 */
    val loginMode: SingletonType by lazy {
        // The order of these checks matters. A null channel plugin fails the first check and
        // passes the second, so it yields SDK_SINGLETON. The integrated flag is only consulted
        // when the channel supports INTEGRATED_LOGIN. Because the value is lazy, it is computed
        // once per instance.
        when {
            channelPlugin?.isSupported(IntegrationMode.SINGLETON_LOGIN.name) == true -> SingletonType.CHANNEL_SINGLETON
            channelPlugin?.isSupported(IntegrationMode.INTEGRATED_LOGIN.name) != true -> SingletonType.SDK_SINGLETON
            isSdkAccountIntegrated -> SingletonType.CHANNEL_AND_SDK_INTEGRATED
            else -> SingletonType.CHANNEL_SINGLETON
        }
    }
    /**
     * 绑定账号的类型
     */
    val bindMode: SingletonScope
        get() {
            // This value is recomputed on every read because it depends on userInfo. With no user,
            // the type falls back to Int.MAX_VALUE, which gives NONE. Only user types 1 or lower
            // can bind. For example, type 2 gives NONE, and type 1 under SDK_SINGLETON gives
            // SDK_SINGLETON.
            return if ((userInfo?.type ?: Int.MAX_VALUE) > 1) SingletonScope.NONE else when (loginMode) {
                SingletonType.CHANNEL_SINGLETON -> SingletonScope.NONE
                SingletonType.SDK_SINGLETON -> SingletonScope.SDK_SINGLETON
                SingletonType.CHANNEL_AND_SDK_INTEGRATED -> SingletonScope.CHANNEL_AND_SDK_INTEGRATED
            }
        }
    /** 支持单例切换的类型 */
    val switchMode: SingletonKind by lazy {
        when (loginMode) {
            SingletonType.CHANNEL_SINGLETON -> {
                // loginMode only yields CHANNEL_SINGLETON when channelPlugin answered one of the
                // isSupported checks with true, so channelPlugin is non-null in this branch.
                if (channelPlugin!!.isSupported(IntegrationMode.SWITCH_ACCOUNT.name)) SingletonKind.CHANNEL_SINGLETON else SingletonKind.NONE
            }

            SingletonType.SDK_SINGLETON -> SingletonKind.SDK_SINGLETON
            SingletonType.CHANNEL_AND_SDK_INTEGRATED -> SingletonKind.CHANNEL_AND_SDK_INTEGRATED
        }
    }
    /**
     * 获取用户所有信息，未登录时为null
     *[showName] 显示的用户名称
     * [tokenId] 用户Token
     * [authUserId] 用户id
     * [cpUid] cpuid
     * [type] 登录的账号类型
     * [certification] 是否实名认证
     * [isRelated] 是否绑定
     */
    val userInfoJson: String?
        get() {
            // Returns null until fetchUserInfo has stored a user, and again after a successful
            // logout. isRelated is true for every type other than 1.
            val user = userInfo ?: return null
            return mapToJson(mapOf(
                "uid" to user.authUserId,
                "cpUid" to user.cpUid,
                "type" to user.type,
                "token" to user.tokenId,
                "showName" to user.showName,
                "certification" to "", // 暂无实名认证
                "isRelated" to (user.type != 1),
                "ext" to user.extJson
            ))
        }

    /**
     * 调用sdk账号接口进行登录
     * [activity] Activity
     * [loginParam] 登录参数, 可以携带any传参必要的参数
     * [callback] 账号回调
     * @return Unit
     */
    fun loginByAccountSdk(activity: Activity, loginParam: Map<String, Any?>, callback: AccountCallback) {
        // The "|ao" token marks the login path only; switchAccountBySdk and bindWithSdk do not add
        // it.
        behaviorLog.append("|ao")
        sdkAccount?.login(activity, loginParam, object : AccountLoginCallback {
            override fun onCancel() {
                callback.onCancel()
                behaviorLog.append("|end:c")
                reportBehaviorLog(activity)
            }

            // The plugin's user map is ignored. The caller's onSuccess or onFailure comes later,
            // from fetchUserInfo, after "|end:s" has already been flushed.
            override fun onLoginResult(user: Map<String?, Any?>) {
                fetchUserInfo(activity, callback)
                behaviorLog.append("|end:s")
                reportBehaviorLog(activity)
            }

            override fun onError(responseCode: Pair<Int, String>) {
                callback.onFailure(responseCode)
                behaviorLog.append("|end:f," + responseCode.first)
                reportBehaviorLog(activity)
            }
        }) ?: reportPluginMissing(callback, activity)
    }

    /**
     * This has the same callback handling as loginByAccountSdk, minus the "|ao" marker. The
     * SwitchCallback is handed to fetchUserInfo and reportPluginMissing wherever they accept an
     * AccountCallback.
     */
    fun switchAccountBySdk(activity: Activity, switchParam: Map<String, Any?>, callback: SwitchCallback) {
        sdkAccount?.switchAccount(activity, switchParam, object : AccountSwitchCallback {

            override fun onCancel() {
                callback.onCancel()
                behaviorLog.append("|end:c")
                reportBehaviorLog(activity)
            }

            override fun onLoginResult(user: Map<String?, Any?>) {
                fetchUserInfo(activity, callback)
                behaviorLog.append("|end:s")
                reportBehaviorLog(activity)
            }

            override fun onError(responseCode: Pair<Int, String>) {
                callback.onFailure(responseCode)
                behaviorLog.append("|end:f," + responseCode.first)
                reportBehaviorLog(activity)
            }

        }) ?: reportPluginMissing(callback, activity)
    }

    /**
     *
     * 调用用户信息查询接口获取用户信息，并保存到 userInfo
     *
     * @param activity Activity
     * @param callback 获取完成后的回调，可为空
     */
    fun fetchUserInfo(activity: Activity, callback: AccountCallback? = null) {
        // getUser runs asynchronously, so the caller's "|end:s" log is reported before userInfo is
        // updated. When getUser returns null, userInfo is cleared and the caller is told of a
        // failure, not a success.
        CoroutineScope(Dispatchers.Main).launch {
            val result = getUser(activity)
            // The constructor is private and only InstanceHolder creates an instance, so instance
            // is the same object as this.
            instance.userInfo = result
            if (result != null) callback?.onSuccess() else callback?.onFailure(StateCodes.state500())
        }
    }

    /**
     *
     * 切换账号接口
     *
     * @param activity Activity
     * @param switchParam 交互参数，会透传进sdk
     * @param callback 切换账号回调，cp商通过回调获取结果
     */
    fun switchAccount(activity: Activity, switchParam: Map<String, Any?>, callback: SwitchCallback) {
        // A repeated click returns without invoking any callback, so the caller gets no result for
        // that attempt.
        if (ClickGuard.isRepeatedClick()) {
            Logger.logWarning(TAG, "click action is too fast,ignore and return")
            return
        }
        // Clearing first stops tokens left from an earlier operation that never reached
        // reportBehaviorLog from being mixed into this one.
        behaviorLog.clear()
        BehaviorLogUtils.writeLog(
            activity,
            logTag,
            System.currentTimeMillis().toString() + " start switch"
        )

        // switchMode is lazy and depends only on loginMode, so this rejection with state501 is
        // fixed for the whole session.
        if (switchMode == SingletonKind.NONE) {
            Logger.logError(TAG, "Error: Can Not Provide Switch Account Function")
            callback.onFailure(StateCodes.state501())
            return
        }

        // The caller's "switchType" value becomes the accountType entry, and the caller's map is
        // not modified.
        val param = normalizeParam(switchParam, "switchType")

        val accountType = getAccountTypeFrom(param)
        Logger.logInfo(TAG, "switch account with type: $accountType")
        behaviorLog.append("|t:$accountType")
        // When the channel handles switching itself, any requested type is overridden. For
        // example, switchType 3 under CHANNEL_SINGLETON is sent as defaultAccountType.
        if (accountType == invalidType || switchMode == SingletonKind.CHANNEL_SINGLETON) {
            param[accountTypeKey] = defaultAccountType
            behaviorLog.append("|c:" + SdkInfo.getChannelName())
        }
        switchAccountBySdk(activity, param, callback)

    }

    /**
     *
     * 绑定账号接口
     *
     * @param activity Activity
     * @param bindParam 交互参数，会透传进sdk
     * @param callback 绑定账号回调，cp商通过回调获取结果
     */
    fun bindAccount(activity: Activity, bindParam: Map<String, Any?>, callback: BindCallback) {
        if (ClickGuard.isRepeatedClick()) {
            Logger.logWarning(TAG, "click action is too fast,ignore and return")
            return
        }
        behaviorLog.clear()
        BehaviorLogUtils.writeLog(
            activity,
            logTag,
            System.currentTimeMillis().toString() + " start bind"
        )


        // bindMode is read at call time, so binding before a user is loaded, or with a user type
        // above 1, fails here with state501.
        if (bindMode == SingletonScope.NONE) {
            Logger.logError(TAG, "Error: Can Not Provide Bind Account Function")
            callback.onFailure(StateCodes.state501())
            return
        }

        val param = normalizeParam(bindParam, "bindType")

        val accountType = getAccountTypeFrom(param)
        Logger.logInfo(TAG, "bind account with type: $accountType")
        behaviorLog.append("|t:$accountType")
        // Unlike login and switch, bind replaces only the -1 placeholder and keeps any other
        // requested type whatever the mode.
        if (accountType == invalidType) {
            param[accountTypeKey] = defaultAccountType
            behaviorLog.append("|c:" + SdkInfo.getChannelName())
        }
        bindWithSdk(activity, param, callback)

    }

    /**
     *
     * 用sdk绑定账号
     *
     * @param activity Activity
     * @param bindParam 交互参数，会透传进sdk
     * @param callback 绑定账号回调，cp商通过回调获取结果
     */
    fun bindWithSdk(activity: Activity, bindParam: Map<String, Any?>, callback: BindCallback) {

        sdkAccount?.bind(activity, bindParam, object : AccountBindCallback {
            override fun onCancel() {
                callback.onCancel()
                behaviorLog.append("|end:c")
                reportBehaviorLog(activity)
            }

            override fun onBindResult(
                bindUser: Map<String?, Any?>,
                loginUser: Map<String?, Any?>
            ) {
                fetchUserInfo(activity, callback)
                behaviorLog.append("|end:s")
                reportBehaviorLog(activity)
            }

            override fun onError(responseCode: Pair<Int, String>) {
                callback.onFailure(responseCode)
                behaviorLog.append("|end:f," + responseCode.first)
                reportBehaviorLog(activity)
            }

        }) ?: reportPluginMissing(callback, activity)
    }


    /**
     *
     * 登录接口
     *
     * @param activity Activity
     * @param loginParam 交互参数，会透传进sdk
     * @param callback 登录回调，cp商通过回调获取结果
     */
    fun login(activity: Activity, loginParam: Map<String, Any?>, callback: AccountCallback) {
        if (ClickGuard.isRepeatedClick()) {
            Logger.logWarning(TAG, "click action is too fast,ignore and return")
            return
        }
        behaviorLog.clear()
        BehaviorLogUtils.writeLog(
            activity,
            logTag,
            System.currentTimeMillis().toString() + " start login"
        )

        // Only login checks connectivity. It fails with state400 and flushes "|end,net-error"
        // before any parameter handling.
        if (!NetworkUtils.isConnected(activity)) {
            callback.onFailure(StateCodes.state400())
            behaviorLog.append("|end,net-error")
            reportBehaviorLog(activity)
            return
        }

        val param = normalizeParam(loginParam, "loginType")

        val accountType = getAccountTypeFrom(param)
        Logger.logInfo(TAG, "login with type: $accountType")
        behaviorLog.append("|t:$accountType")
        // Under CHANNEL_SINGLETON the channel's own type always wins. Otherwise, only the -1
        // placeholder is swapped for defaultAccountType.
        if (accountType == invalidType || loginMode == SingletonType.CHANNEL_SINGLETON) {
            param[accountTypeKey] = defaultAccountType
            behaviorLog.append("|c:" + SdkInfo.getChannelName())
        }
        loginByAccountSdk(activity, param, callback)


    }

    /**
     * When keyToReplace is present, its value is written under accountTypeKey and the original key
     * is removed. That overwrites any accountType the caller also passed: {"loginType" to 2,
     * "accountType" to 5} becomes {"accountType" to 2}. When it is absent, the map is copied
     * unchanged. A null value under keyToReplace becomes a null accountType, which
     * getAccountTypeFrom reads as 0.
     */
    private fun normalizeParam(
        loginParam: Map<String, Any?>,
        keyToReplace: String
    ): MutableMap<String, Any?> {
        var param = loginParam
        if (param.containsKey(keyToReplace)) {
            // 请确保传参中未指定 [accountTypeKey]，即使有也不会生效。
            param = (param + (accountTypeKey to param[keyToReplace])).minus(keyToReplace)
        }
        return param.toMutableMap()
    }

    /**
     *
     * 登出接口
     *
     * @param activity Activity
     */
    fun logout(activity: Activity, callback: ErrorCallback) {
        // The current channel is fetched again here instead of using the field. On channel success
        // the SDK logout runs next. On channel error the SDK logout is skipped. With no channel,
        // the SDK logout runs directly.
        val channelPlugin = ChannelManager.getInstance().getCurrentChannel()

        channelPlugin?.logout(
            activity,
            object : ErrorCallback {
                override fun onSuccess() {
                    sdkAccount?.logout(activity, wrapCallback(callback))
                }

                override fun onError(responseCode: Pair<Int, String>) {
                    callback.onError(responseCode)
                }
            }
        ) ?: sdkAccount?.logout(activity, wrapCallback(callback))
    }


    /**
     * userInfo is cleared only when the SDK account plugin reports a successful logout. A channel
     * logout alone leaves the user in memory.
     */
    private fun wrapCallback(callback: ErrorCallback): ErrorCallback {
        return object : ErrorCallback {
            override fun onSuccess() {
                userInfo = null
                callback.onSuccess()
            }

            override fun onError(responseCode: Pair<Int, String>) {
                callback.onError(responseCode)
            }
        }
    }

    /**
     *
     * 获取支持单例登录的类型
     *
     * @param context 上下文
     * @return 登录类型的代码
     */
    fun getLoginModeCode(context: Context): Int {
        // Returns the code of the lazily computed loginMode.
        return loginMode.code
    }

    /**
     * 获取当前登录账号类型
     * @return
     */
    private fun getAccountTypeFrom(param: Map<String, Any?>): Int {
        // Any value that is not an Int, such as the string "2" or a Long, reads as 0, not -1, so
        // it is not replaced by defaultAccountType.
        return param[accountTypeKey] as? Int ?: 0
    }


    /**
     * Reports accountState11 to the caller and flushes "|end:p-null", so a missing plugin still
     * ends the behavior trace.
     */
    private fun reportPluginMissing(callback: AccountCallback, activity: Activity) {
        Logger.logError(TAG, "${SdkConfigKt.getAppName()}SDK account Failed, Please check whether the account plugin is configured in the [project_config.json] file.")
        callback.onFailure(StateCodes.accountState11())
        behaviorLog.append("|end:p-null")
        reportBehaviorLog(activity)
    }

    /**
     * The buffer is cleared after writing so the next operation's tokens start from empty. An
     * empty buffer is not written.
     */
    private fun reportBehaviorLog(activity: Activity) {
        BehaviorLogUtils.writeLogIfNotEmpty(
            activity, logTag, behaviorLog.toString()
        )
        behaviorLog.clear()
    }

    companion object {
        private const val TAG = "AccountManager# "

        /**
         * Reads the single instance held eagerly by InstanceHolder.
         */
        val instance: AccountManager =
            InstanceHolder.getAccountManager()
    }

    object InstanceHolder {
        private val accountManager: AccountManager =
            AccountManager()

        fun getAccountManager(): AccountManager {
            return accountManager
        }
    }
}
