/*
 * Routes the game's application, activity, account, payment, share, exit and analytics calls to
 * three kinds of targets: each base plugin listed by PluginManager, the EventDispatcher, and the
 * current channel from ChannelManager when one is set. Most forwarding methods call the plugins
 * first, then the dispatcher, then the channel, so a plugin sees an event before the channel does.
 * Login, switch, bind, pay and share calls go straight to AccountManager, OrderPayManager or
 * ShareManager instead. Most public methods wrap their work in a try/catch that only prints the
 * exception, so a failing target ends that call and the targets after it are skipped. The class
 * keeps no state of its own; one instance is built through the private Holder and returned by
 * getInstance.
 */
package app.payment.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.callback.ChannelExitCallback
import g.e.a.a.c.channel.BaseChannel
import g.e.a.a.c.channel.ChannelManager
import init.manager.EventDispatcher
import init.manager.InitManager
import sdk.callback.ActivityResultListener
import sdk.callback.GameEventListener
import app.share.model.Product
import sdk.plugin.base.BasePlugin as IBasePlugin
import sdk.plugin.base.PluginManager
import app.payment.ext.callback.BindCallback
import app.payment.ext.callback.ExitCallback
import app.payment.ext.callback.LoginCallback
import app.payment.ext.callback.PurchaseCallback
import app.payment.ext.callback.SwitchAccountCallback
import app.account.manager.AccountManager
import app.account.manager.FunctionManager
import app.account.manager.OrderPayManager
import app.account.manager.ShareManager
import app.payment.utils.DialogUtils
import app.utils.ContextManager
import app.utils.Logger
import app.utils.forObject
import app.utils.getString
import app.utils.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import kotlinx.coroutines.runBlocking

/** The log tag of the SDK's own fan-out. */
const val SDK_TAG = "SdkProject# "

/**
 * Implements both ActivityResultListener and GameEventListener, so the override methods below are
 * entry points reached through those interfaces. The private constructor leaves getInstance as the
 * only way to obtain the object.
 */
class SdkProject private constructor() : ActivityResultListener, GameEventListener {

    /**
     * The context, which may be null, goes unchanged to each plugin, then the dispatcher, then the
     * current channel. An exception from one plugin stops the loop, and the dispatcher and channel
     * are not called for this context.
     */
    fun attachBaseContext(context: Context?) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.attachContext(context)
            }
            EventDispatcher.getInstance().onAttachBaseContext(context)
            ChannelManager.getInstance().getCurrentChannel()?.attachBaseContext(context)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * There is no catch here, so an exception from InitManager or a plugin reaches the caller.
     * runBlocking holds the calling thread until the whole block, including the wait on init, has
     * finished.
     */
    fun onApplicationCreate(application: Application) {
        Logger.logTrace(SDK_TAG, "init start")
        runBlocking {
            Logger.logTrace(SDK_TAG, "init -2")
            // init returns a job, and join suspends inside runBlocking until that job completes.
            // Without the join, plugins and the channel could get initApplication before
            // InitManager's setup has finished.
            val init = InitManager.getInstance().init(application)
            init.join()
            Logger.logTrace(SDK_TAG, "init -1")
            Logger.logTrace(SDK_TAG, "init 0")
            // Plugins get initApplication before the dispatcher's onAppCreate and before the
            // channel's initApplication. The channel step is skipped when no channel is current.
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.initApplication(application)
            }
            EventDispatcher.getInstance().onAppCreate(application)
            ChannelManager.getInstance().getCurrentChannel()?.initApplication(application)
            Logger.logTrace(SDK_TAG, "init 1")
        }
        // This line is logged only after the blocking block returns. If init or any target throws,
        // it is never reached.
        Logger.logTrace(SDK_TAG, "init end")
    }

    /** The game's start: the SDK Application has set the context; init runs, then the app-level start. */
    fun init() {
        // The cast throws if the stored context is not an Application. Because neither this method
        // nor onApplicationCreate catches, that exception reaches the caller, and onStart then
        // does not run.
        onApplicationCreate(ContextManager.getInstance().context as Application)
        onStart()
    }

    /**
     * Plugins get onAppCreate here rather than in onApplicationCreate. After them the dispatcher
     * gets onAppForeground and the channel gets onSdkInit, so init must have run first for those
     * targets to be ready.
     */
    fun onStart() {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onAppCreate()
            }
            EventDispatcher.getInstance().onAppForeground()
            ChannelManager.getInstance().getCurrentChannel()?.onSdkInit()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Plugins get onAppExit, the dispatcher onAppBackground and the channel onSdkExit, in that
     * order. An exception stops the sequence at the failing target.
     */
    fun onStop() {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onAppExit()
            }
            EventDispatcher.getInstance().onAppBackground()
            ChannelManager.getInstance().getCurrentChannel()?.onSdkExit()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun onDestroy() {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onAppLowMemory()
            }
            EventDispatcher.getInstance().onAppTerminate()
            ChannelManager.getInstance().getCurrentChannel()?.onDestroy()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     *  登陆方法
     *
     * @param activity
     * @param loginParam 登陆参数
     * @param callback
     */
    fun login(activity: Activity, loginParam: Map<String, Any?>, callback: LoginCallback) {
        try {
            // AccountManager owns the login flow and reports through callback. If the call throws,
            // this method only prints the exception and never calls callback itself.
            AccountManager.instance.login(activity, loginParam, callback)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     *  切换账号方法.
     *
     * @param activity
     * @param switchParam
     * @param callback
     */
    fun switchAccount(
        activity: Activity,
        switchParam: Map<String, Any?>,
        callback: SwitchAccountCallback
    ) {
        try {
            AccountManager.instance.switchAccount(activity, switchParam, callback)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun showUserCenter(activity: Activity, callback: ErrorCallback) {
        try {
            AccountManager.instance.logout(activity, callback)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     *  分享方法: platform and content come from the share request (see toPlatformAndShareParam).
     */
    fun share(activity: Activity, shareParam: Map<String, Any?>, callback: ErrorCallback) {
        try {
            // toPlatformAndShareParam splits the request map into a pair, which is destructured
            // into the platform and the parameters ShareManager takes. If the split throws,
            // nothing is shared and this method does not call callback.
            val (platform, param) = shareParam.toPlatformAndShareParam()
            ShareManager.instance.share(activity, platform, param, callback)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     *  退出方法.
     *
     * @param activity
     * @param callback
     * @param customUI
     */
    fun exit(activity: Activity, callback: ExitCallback, customUI: Boolean) {
        try {
            // When a channel is current, it answers first through ChannelExitCallback. That answer
            // may come at whatever time the channel chooses, not necessarily before exit returns.
            val channel: BaseChannel? = ChannelManager.getInstance().getCurrentChannel()
            if (channel != null) {
                channel.exit(activity, object : ChannelExitCallback {
                    override fun onResult(state: Boolean) {
                        Logger.logTrace(SDK_TAG, "onExit, channelExit $state")
                        // A true state confirms the exit right away with no SDK dialog. A false
                        // state falls back to showExitDialog with the game's customUI choice.
                        if (state) {
                            callback.onConfirm()
                        } else {
                            showExitDialog(customUI, activity, callback)
                        }
                    }
                })

            } else {
                // With no current channel, the flow goes straight to showExitDialog.
                showExitDialog(customUI, activity, callback)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * With customUI true, no dialog is shown and onConfirm goes out at once. With customUI false,
     * DialogUtils shows the exit_title and exit_message strings, and ExitDialogListener confirms
     * on click. This method has no catch of its own.
     */
    private fun showExitDialog(
        customUI: Boolean,
        activity: Activity,
        callback: ExitCallback
    ) {
        Logger.logTrace(SDK_TAG, "showExitDialog, gameCustom $customUI")
        if (customUI) {
            callback.onConfirm()
        } else {
            DialogUtils.showDialog(
                activity, getString("exit_title", activity),
                getString("exit_message", activity),
                false, ExitDialogListener(callback)
            )
        }

    }

    /**
     *  发起支付.
     *
     * @param activity
     * @param product 商品信息.
     * @param callback 支付的监听回调.
     */
    fun purchase(
        activity: Activity,
        product: Product,
        callback: PurchaseCallback
    ) {
        try {
            // OrderPayManager runs the order and reports through callback. This wrapper only
            // prints an exception and does not call callback on failure.
            OrderPayManager.getInstance().pay(activity, product, callback)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     *  绑定方法.
     *
     * @param activity
     * @param bindParam
     * @param callback
     */
    fun bindAccount(
        activity: Activity,
        bindParam: Map<String, Any?>,
        callback: BindCallback
    ) {
        try {
            // As with login, binding and its result belong to AccountManager. A thrown exception
            // is printed here and callback is not called by this method.
            AccountManager.instance.bindAccount(activity, bindParam, callback)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * 功能埋点方法的统一调用
     *
     * @param roleInfo 用户角色信息
     * @param funCode 埋点code
     * @param funCodeDesc 埋点描述
     * @param funCodeType 埋点类型
     * @param funCodeBatchId 埋点批次id
     */
    fun reportFunCode(
        roleInfo: RoleInfo, funCode: String,
        funCodeDesc: String, funCodeType: String,
        funCodeBatchId: String
    ) {
        try {
            // The same five values go unchanged to the dispatcher's onFunctionUse and then to the
            // channel's reportFunction. If the dispatcher throws, the channel is not told.
            EventDispatcher.getInstance().onFunctionUse(
                roleInfo, funCode, funCodeDesc, funCodeType,
                funCodeBatchId
            )
            ChannelManager.getInstance().getCurrentChannel()
                ?.reportFunction(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * SDK 透传方法
     *
     * @param methodName 方法名称
     * @param objects  方法所附带的参数集合,可动态调整.
     */
    fun invokeMethod(methodName: String, vararg objects: Any?) {
        // The log records the name and the argument count. For example, invokeMethod("x", a, b)
        // logs size 2, and invokeMethod("x") logs size 0.
        Logger.logTrace(SDK_TAG, "methodName: $methodName ,size ${objects.size}")
        try {
            // supported records whether any target claimed the name. It decides whether the
            // plugins are searched and whether the final error is logged.
            var supported = false
            // 透传.
            val baseChannel: BaseChannel? = ChannelManager.getInstance().getCurrentChannel()
            // The channel has priority: when it supports the name, the call goes only to the
            // channel and no plugin is asked.
            if (baseChannel != null && baseChannel.isSupportedMethod(methodName)) {
                Logger.logInfo(SDK_TAG, "channel support")
                // With zero arguments, call(methodName) is used. Otherwise callMethod gets the
                // varargs spread with the star operator, so each object arrives as a separate
                // argument and not as one array.
                if (objects.size == 0) {
                    baseChannel.forObject()
                        .createDefault()
                        .call(methodName)
                } else {
                    baseChannel.forObject()
                        .createDefault()
                        .callMethod(methodName, *objects)
                }
                supported = true
            }
            if (!supported) {
                // 透传.
                val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
                // Unlike isMethodSupported, this loop does not stop at the first match. Every
                // plugin that supports the name gets the call, so two supporting plugins both run
                // it.
                for (basePlugin in basePlugins) {
                    if (basePlugin.isSupportedMethod(methodName)) {
                        Logger.logInfo(SDK_TAG, "plugin support")
                        if (objects.size == 0) {
                            basePlugin.forObject()
                                .createDefault()
                                .call(methodName)
                        } else {
                            basePlugin.forObject()
                                .createDefault()
                                .callMethod(methodName, *objects)
                        }
                        supported = true
                    }
                }
            }
            // This is reached only when neither the channel nor any plugin claimed the name. The
            // caller gets no return value or exception to signal it, only this log line.
            if (!supported) {
                Logger.logError(
                    SDK_TAG,
                    "OmniSDK not support this method: $methodName, check method name and params."
                )
            }
        } catch (e: Exception) {
            // An exception from any handler lands here. If it came from a plugin, the plugins
            // after it in the list are not called.
            Logger.logError(SDK_TAG, "invokeMethod-error: check method name and params.")
            e.printDebugStackTrace()
        }
    }

    /**
     * 查询SDK是否支持方法.
     *
     * @param methodName 方法名称
     */
    fun isMethodSupported(methodName: String): Boolean {
        try {
            val currentChannel: BaseChannel? = ChannelManager.getInstance().getCurrentChannel()
            // As in invokeMethod: the channel first, then any plugin that supports the name.
            return if (currentChannel != null && currentChannel.isSupportedMethod(methodName)) {
                true
            } else {
                val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
                // Returns true at the first plugin that claims the name. The false below is
                // reached only after every plugin has declined.
                for (basePlugin in basePlugins) {
                    if (basePlugin.isSupportedMethod(methodName)) {
                        return true
                    }
                }
                false
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        // Reached only when an exception was caught. A failure while checking therefore reads to
        // the caller as unsupported.
        return false
    }

    /**
     * Plugins get onActivityCreated and the current channel gets onCreateActivity. No dispatcher
     * call is made in this method.
     */
    fun onActivityStart(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityCreated(activity)
            }
            ChannelManager.getInstance().getCurrentChannel()?.onCreateActivity(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * The bundle may be null on a first launch. It is passed as is to each plugin, the dispatcher
     * and the channel before FunctionManager runs.
     */
    fun onActivityCreate(activity: Activity, bundle: Bundle?) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityRestoreState(activity, bundle)
            }
            EventDispatcher.getInstance().onActivityCreated(activity, bundle)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityCreated(activity, bundle)
            // The FunctionManager steps run in a fixed order after all forwarding. If any step
            // throws, the remaining steps are skipped for this activity creation.
            with(FunctionManager.instance) {
                initDeviceIds(activity)
                loadCountryCode()
                // fetchDeviceId runs only when migrateLegacyData returns true. When it returns
                // false, the flow goes straight on to schedulePayTradeWork.
                if (migrateLegacyData(activity)) {
                    fetchDeviceId(activity)
                }
                schedulePayTradeWork(activity)
                loadDataSwitch(activity)
                storeVersionInfo(activity)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }


    /**
     * Plugins, then the dispatcher, then the channel each get the pause for this activity, in that
     * order.
     */
    fun onActivityPause(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityPaused(activity)
            }
            EventDispatcher.getInstance().onActivityPaused(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityPause(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * The intent may be null and is passed to all three targets unchanged. None of them replaces
     * the activity's stored intent here.
     */
    fun onNewIntent(activity: Activity, intent: Intent?) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityNewIntent(activity, intent)
            }
            EventDispatcher.getInstance().onActivityNewIntent(activity, intent)
            ChannelManager.getInstance().getCurrentChannel()?.onNewIntent(activity, intent)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun onActivityRestart(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityResumed(activity)
            }
            EventDispatcher.getInstance().onActivityResumed(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityPause(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    fun onActivityStop(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityPaused(activity)
            }
            EventDispatcher.getInstance().onActivityPaused(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityResume(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    fun onActivityResume(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityStopped(activity)
            }
            EventDispatcher.getInstance().onActivityStopped(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityStop(activity)
            // restoreNotify gets the label "onResume" only after all forwarding has succeeded. An
            // exception from any earlier target skips it.
            FunctionManager.instance.restoreNotify(activity, "onResume")
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }


    /**
     * The same outState Bundle is handed to every target in turn. Each one can add entries that
     * Android saves with the activity, and a later target sees what earlier ones wrote.
     */
    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivitySaveState(activity, outState)
            }
            EventDispatcher.getInstance().onActivitySaveState(activity, outState)
            ChannelManager.getInstance().getCurrentChannel()
                ?.onActivitySaveInstanceState(activity, outState)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun onActivityDestroyed(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityDestroyed(activity)
            }
            EventDispatcher.getInstance().onActivityDestroyed(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityRestart(activity)
            AccountManager.instance.fetchUserInfo(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Only the activity is passed on. The new Configuration is not forwarded, so targets must read
     * it from the activity.
     */
    fun onActivityConfigurationChanged(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityConfigurationChanged(activity)
            }
            EventDispatcher.getInstance().onActivityConfigurationChanged(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityConfigurationChanged(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun onActivityFinish(activity: Activity) {
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityRestarted(activity)
            }
            EventDispatcher.getInstance().onActivityRestarted(activity)
            ChannelManager.getInstance().getCurrentChannel()?.onActivityDestroy(activity)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * These GameEventListener overrides reach only the dispatcher and then the current channel;
     * plugins are not told. The dispatcher is always called first, so a dispatcher exception hides
     * the event from the channel.
     */
    override fun onPay(payInfo: PayInfo) {
        try {
            EventDispatcher.getInstance().onPay(payInfo)
            ChannelManager.getInstance().getCurrentChannel()?.onPay(payInfo)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    /**
     * The role object is shared by both targets as one reference. Neither call here copies it.
     */
    override fun onLogin(roleInfo: RoleInfo) {
        try {
            EventDispatcher.getInstance().onLogin(roleInfo)
            ChannelManager.getInstance().getCurrentChannel()?.onLogin(roleInfo)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    /**
     * All seven values pass unchanged and in the same order to both targets. No range check is
     * made on the counts or amounts.
     */
    override fun onItemPurchase(
        roleInfo: RoleInfo,
        currencyPurchase: Int,
        virtualCurrencyType: String,
        currencyAmount: Int,
        itemName: String,
        itemCount: Int,
        itemType: String
    ) {
        try {
            EventDispatcher.getInstance().onItemPurchase(
                roleInfo, currencyPurchase,
                virtualCurrencyType, currencyAmount,
                itemName, itemCount, itemType
            )
            ChannelManager.getInstance().getCurrentChannel()?.onItemPurchase(
                roleInfo,
                currencyPurchase,
                virtualCurrencyType,
                currencyAmount,
                itemName,
                itemCount,
                itemType
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * The new role goes to the dispatcher, then to the channel when one is current.
     */
    override fun onRoleCreate(roleInfo: RoleInfo) {
        try {
            EventDispatcher.getInstance().onRoleCreate(roleInfo)
            ChannelManager.getInstance().getCurrentChannel()?.onRoleCreate(roleInfo)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    /**
     * This is a notification only. It does not run the channel exit check or the dialog flow of
     * exit().
     */
    override fun onExit() {
        try {
            EventDispatcher.getInstance().onExit()
            ChannelManager.getInstance().getCurrentChannel()?.onExit()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    /**
     * This is a game-level resume with no Activity. It is separate from onActivityResume, which
     * carries one.
     */
    override fun onResume() {
        try {
            EventDispatcher.getInstance().onResume()
            ChannelManager.getInstance().getCurrentChannel()?.onResume()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    /**
     * This is a game-level pause with no Activity. It is separate from onActivityPause.
     */
    override fun onPause() {
        try {
            EventDispatcher.getInstance().onPause()
            ChannelManager.getInstance().getCurrentChannel()?.onPause()

        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

    }

    /**
     * The role that logged out goes to both targets. No account state is changed by this class.
     */
    override fun onLogout(roleInfo: RoleInfo) {
        try {
            EventDispatcher.getInstance().onLogout(roleInfo)
            ChannelManager.getInstance().getCurrentChannel()?.onLogout(roleInfo)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * This only notifies the targets. The switch itself is started through switchAccount with its
     * own callback.
     */
    override fun onSwitchAccount() {
        try {
            EventDispatcher.getInstance().onSwitchAccount()
            ChannelManager.getInstance().getCurrentChannel()?.onSwitchAccount()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Every plugin gets every result, whatever the requestCode. No target consumes a result
        // here, so several targets may act on the same request code.
        try {
            val basePlugins: List<IBasePlugin> = PluginManager.getInstance().getBasePlugins()
            for (basePlugin in basePlugins) {
                basePlugin.onActivityResult(
                    activity,
                    requestCode, resultCode, intent
                )
            }
            EventDispatcher.getInstance().onActivityResult(activity, requestCode, resultCode, intent)
            ChannelManager.getInstance().getCurrentChannel()
                ?.onActivityResult(activity, requestCode, resultCode, intent)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * 获取渠道编号
     */
    fun getChannelCode(context: Context): Int {
        // There is no catch here, so an exception from AccountManager reaches the caller.
        return AccountManager.instance.getLoginModeCode(context)
    }

    fun getSdkVersion(): String? {
        return AccountManager.instance.userInfoJson
    }

    override fun onFunctionUse(
        roleInfo: RoleInfo, funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
        try {
            // Goes to the dispatcher's reportFunctionUse and the channel's onFunctionUse, while
            // reportFunCode reaches the channel's reportFunction, so the channel sees two handlers.
            EventDispatcher.getInstance()
                .reportFunctionUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
            ChannelManager.getInstance()
                .getCurrentChannel()
                ?.onFunctionUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * missionResult and missionTime go through as given. The same six values reach the dispatcher
     * and the channel.
     */
    override fun onMissionComplete(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionResult: Int,
        missionTime: Int,
        customParams: String
    ) {
        try {
            EventDispatcher.getInstance().onMissionComplete(
                roleInfo,
                missionId, missionName, missionResult, missionTime, customParams
            )
            ChannelManager.getInstance().getCurrentChannel()?.onMissionComplete(
                roleInfo,
                missionId,
                missionName,
                missionResult,
                missionTime,
                customParams
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Same argument list as onMissionComplete, including missionResult, forwarded in the same
     * order.
     */
    override fun onMissionStart(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionResult: Int,
        missionTime: Int,
        customParams: String
    ) {
        try {
            EventDispatcher.getInstance()
                .onMissionStart(roleInfo, missionId, missionName, missionResult, missionTime, customParams)
            ChannelManager.getInstance().getCurrentChannel()?.onMissionStart(
                roleInfo,
                missionId,
                missionName,
                missionResult,
                missionTime,
                customParams
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Same six values as the other mission hooks, dispatcher first.
     */
    override fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionResult: Int,
        missionTime: Int,
        customParams: String
    ) {
        try {
            EventDispatcher.getInstance()
                .onMissionFail(roleInfo, missionId, missionName, missionResult, missionTime, customParams)
            ChannelManager.getInstance().getCurrentChannel()?.onMissionFail(
                roleInfo,
                missionId,
                missionName,
                missionResult,
                missionTime,
                customParams
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * gameTradeNo and transactionType pass through unchanged. Nothing here matches them against an
     * order.
     */
    override fun onCurrencyUse(
        roleInfo: RoleInfo, currencyAmount: Int,
        virtualCurrencyType: String,
        transactionType: Int, gameTradeNo: String
    ) {
        try {
            EventDispatcher.getInstance().onCurrencyUse(
                roleInfo, currencyAmount,
                virtualCurrencyType, transactionType, gameTradeNo
            )
            ChannelManager.getInstance().getCurrentChannel()?.onCurrencyUse(
                roleInfo, currencyAmount,
                virtualCurrencyType, transactionType, gameTradeNo
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * All seven currency fields are forwarded in declaration order to both targets.
     */
    override fun onCurrencyGain(
        roleInfo: RoleInfo,
        currencyAmount: Int,
        virtualCurrencyType: String,
        transactionType: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    ) {
        try {
            EventDispatcher.getInstance().onCurrencyGain(
                roleInfo,
                currencyAmount,
                virtualCurrencyType,
                transactionType,
                gainChannel,
                gainChannelType,
                gameTradeNo
            )
            ChannelManager.getInstance().getCurrentChannel()?.onCurrencyGain(
                roleInfo,
                currencyAmount,
                virtualCurrencyType,
                transactionType,
                gainChannel,
                gainChannelType,
                gameTradeNo
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Each pair is forwarded at once and not stored here. Setting the same key twice sends both
     * values to the targets.
     */
    override fun setExtra(key: String, value: String) {
        try {
            EventDispatcher.getInstance().setExtra(key, value)
            ChannelManager.getInstance().getCurrentChannel()?.setExtra(key, value)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * missionResult is also carried by this generic event. The five values reach the dispatcher
     * and then the channel.
     */
    override fun onEvent(
        roleInfo: RoleInfo,
        eventId: String,
        eventDesc: String,
        missionResult: Int,
        eventBody: String
    ) {
        try {
            EventDispatcher.getInstance()
                .onEvent(roleInfo, eventId, eventDesc, missionResult, eventBody)
            ChannelManager.getInstance().getCurrentChannel()?.onEvent(
                roleInfo, eventId,
                eventDesc, missionResult, eventBody
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * The updated role is forwarded with no comparison against any earlier role.
     */
    override fun onRoleUpdate(roleInfo: RoleInfo) {
        try {
            EventDispatcher.getInstance().onRoleUpdate(roleInfo)
            ChannelManager.getInstance().getCurrentChannel()?.onRoleUpdate(roleInfo)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }


    /**
     * Confirms the exit from the SDK's own dialog. Any click that reaches it, whatever the value
     * of which, counts as confirmation.
     */
    private class ExitDialogListener     /**
     * 构造函数
     *
     * @param listener  点击确认之后的回调函数
     */
    (private val listener: ExitCallback) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            // The dialog is dismissed before the game is told, so it is gone even if onConfirm
            // then ends the activity.
            dialog.dismiss()
            listener.onConfirm()
        }
    }

    /**
     * The JVM builds the object's instance once and thread-safely on first access. That first
     * access happens when the companion object initializes.
     */
    private object Holder {
        private val instance = SdkProject()
        fun getInstance(): SdkProject {
            return instance
        }
    }

    companion object {
        /**
         * Reads the Holder's single instance, so this field and Holder refer to the same
         * SdkProject.
         */
        private val instance: SdkProject = Holder.getInstance()

        fun getInstance(): SdkProject {
            return instance
        }
    }

}
