/*
 * Gives the game one object through which it reaches the SDK: lifecycle hooks, role, mission and
 * currency reporting, login, account, payment, sharing and exit. Each method fetches
 * SdkProject.getInstance() on every call and forwards its arguments. Role, pay and product data,
 * and every typed callback parameter, pass through SdkConverter on the way, so SdkProject receives
 * its own types. The facade holds no state and enforces no call order itself. invokeMethod and
 * hasMethod add a by-name path for SDK functions that have no dedicated method here.
 */
package app.sdk.facade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.callback.ActionCallback
import app.callback.ErrorCallback
import app.callback.LoginCallback
import app.callback.OrderCallback
import app.callback.PayCallback
import app.callback.ResultCallback
import app.callback.SimpleCallback
import app.model.Product
import app.payment.ext.SdkProject
import app.utils.DeviceUtils
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import sdk.config.SdkInfo

/**
 * SDK功能统一门面类
 * 使用单例模式提供统一的SDK功能访问
 */
class SdkFacade {
    companion object {
        /**
         * Companion properties become static fields of SdkFacade, so this is filled in once,
         * during JVM class initialization, the first time SdkFacade is touched. Every later
         * getInstance() returns the same reference.
         */
        private val instance = InstanceHolder.getInstance()

        /**
         * 获取SDK门面实例
         */
        @JvmStatic
        fun getInstance(): SdkFacade = instance
    }

    /**
     * 单例持有者
     */
    private object InstanceHolder {
        /**
         * The holder is a Kotlin object, so this constructor call runs once, when the holder class
         * is first initialized, and the JVM serializes that step across threads.
         */
        private val instance = SdkFacade()

        fun getInstance(): SdkFacade = instance
    }

    /**
     * 处理新的Intent
     */
    fun onNewIntent(activity: Activity, intent: Intent?) {
        SdkProject.getInstance().onNewIntent(activity, intent)
    }

    /**
     * 上报角色信息
     */
    fun reportRoleInfo(roleInfo: RoleInfo) {
        SdkProject.getInstance().onLogout(SdkConverter.convertRoleInfo(roleInfo))
    }


    /**
     * Activity暂停时调用
     */
    fun onPause() {
        SdkProject.getInstance().onPause()
    }

    /**
     * Activity启动时调用
     */
    fun onStart(activity: Activity) {
        SdkProject.getInstance().onActivityRestart(activity)
    }

    /**
     * 玩家付费时调用
     */
    fun reportPayment(payInfo: PayInfo) {
        // The game's PayInfo is converted before forwarding, so a change to PayInfo's fields has
        // to be matched in SdkConverter.convertPayInfo.
        SdkProject.getInstance().onPay(SdkConverter.convertPayInfo(payInfo))
    }

    /**
     * 上报功能使用
     *
     * @param roleInfo 用户的当前角色信息
     */
    fun reportFunction(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        // This method and reportFunctionResult take the same five arguments in the same order.
        // They differ only in which SdkProject method receives them, so the two calls must be kept
        // in step when the signature changes.
        SdkProject.getInstance().onFunctionUse(SdkConverter.convertRoleInfo(roleInfo), funCode, funCodeDesc, funCodeType, funCodeBatchId)
    }

    /**
     * 记录功能执行结果
     *
     * @param roleInfo 用户的当前角色信息
     */
    fun reportFunctionResult(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        SdkProject.getInstance().reportFunCode(SdkConverter.convertRoleInfo(roleInfo), funCode, funCodeDesc, funCodeType, funCodeBatchId)
    }

    /**
     * Activity重新启动时调用
     */
    fun onRestart(activity: Activity) {
        SdkProject.getInstance().onActivityStop(activity)
    }

    /**
     * Activity恢复时调用
     */
    fun onResume(activity: Activity) {
        SdkProject.getInstance().onActivityResume(activity)
    }

    /**
     * 上报角色更新
     *
     * @param roleInfo 当前角色的相关信息
     */
    fun reportRoleUpdate(roleInfo: RoleInfo) {
        SdkProject.getInstance().onRoleUpdate(SdkConverter.convertRoleInfo(roleInfo))
    }


    /**
     * 保存Activity实例状态时调用
     */
    fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        SdkProject.getInstance().onActivitySaveInstanceState(activity, outState)
    }

    /**
     * Activity配置更改时调用
     */
    fun onConfigurationChanged(activity: Activity) {
        SdkProject.getInstance().onActivityConfigurationChanged(activity)
    }

    /**
     * Activity分离时调用
     */
    fun onDetach(activity: Activity) {
        SdkProject.getInstance().onActivityFinish(activity)
    }

    /**
     * 记录通过虚拟货币购买物品
     *
     * @param roleInfo 用户的当前角色信息
     */
    fun reportItemPurchase(
        roleInfo: RoleInfo,
        itemEnum: Int,
        virtualCurrencyType: String,
        virtualCurrencyId: Int,
        itemName: String,
        virtualCurrencyAmountConsumed: Int,
        itemType: String
    ) {
        // All seven values go positionally, so their order must match SdkProject.onItemPurchase
        // exactly. Swapping, for example, virtualCurrencyId and virtualCurrencyAmountConsumed
        // would still compile, since both are Int.
        SdkProject.getInstance().onItemPurchase(
            SdkConverter.convertRoleInfo(roleInfo),
            itemEnum,
            virtualCurrencyType,
            virtualCurrencyId,
            itemName,
            virtualCurrencyAmountConsumed,
            itemType
        )
    }

    /**
     * 记录虚拟货币消耗
     *
     * @param roleInfo 用户的当前角色信息
     */
    fun reportVirtualCurrencyConsume(
        roleInfo: RoleInfo,
        itemEnum: Int,
        virtualCurrencyType: String,
        virtualCurrencyId: Int,
        gameTradeNo: String
    ) {
        // Only the role is converted. The remaining values, including gameTradeNo, are forwarded
        // as given, with no check for empty strings.
        SdkProject.getInstance().onCurrencyUse(
            SdkConverter.convertRoleInfo(roleInfo),
            itemEnum,
            virtualCurrencyType,
            virtualCurrencyId,
            gameTradeNo
        )
    }

    /**
     * 记录虚拟货币获得
     *
     * @param roleInfo 当前角色的相关信息
     */

    fun reportVirtualCurrencyGain(
        roleInfo: RoleInfo,
        itemEnum: Int,
        virtualCurrencyType: String,
        virtualCurrencyAmountExchanged: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    ) {
        // As with the other currency calls, arguments are positional.
        // virtualCurrencyAmountExchanged and the two channel strings must stay in SdkProject's
        // order.
        SdkProject.getInstance().onCurrencyGain(
            SdkConverter.convertRoleInfo(roleInfo),
            itemEnum,
            virtualCurrencyType,
            virtualCurrencyAmountExchanged,
            gainChannel,
            gainChannelType,
            gameTradeNo
        )
    }

    /**
     * 玩家购买商品
     * @param activity 上下文活动
     * @param product  商品信息
     * @param callback 购买结果回调
     */
    fun purchase(activity: Activity, product: Product, callback: OrderCallback) {
        // Both the product and the OrderCallback are converted first. The caller's callback is
        // reached only through the converted wrapper that SdkProject holds.
        SdkProject.getInstance()
            .purchase(
                activity,
                SdkConverter.convertProduct(product),
                SdkConverter.convertOrderCallback(callback)
            )
    }

    /**
     * 切换账号
     *
     * @param activity 上下文活动
     * @param switchParam 切换账号参数
     * @param callback 切换账号结果回调
     */
    fun switchAccount(
        activity: Activity,
        switchParam: MutableMap<String, Any>,
        callback: PayCallback
    ) {
        SdkProject.getInstance().switchAccount(
            activity,
            switchParam,
            SdkConverter.convertPayCallback(callback)
        )
    }

    /**
     * 设置额外的SDK参数
     * @param key   参数键
     * @param value 参数值（只支持String类型）
     */
    fun setCustomParam(key: String, value: String) {
        // Only String values are accepted here, so callers must stringify numbers or flags before
        // setting them.
        SdkProject.getInstance().setExtra(key, value)
    }

    /**
     * 绑定账号
     */
    fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: LoginCallback) {
        SdkProject.getInstance()
            .bindAccount(activity, bindParam, SdkConverter.convertLoginCallback(callback))
    }

    /**
     * 获取渠道ID
     * @param context 上下文
     * @return 渠道ID
     */
    fun getChannelId(context: Context): Int {
        return SdkProject.getInstance().getChannelCode(context)
    }

    /**
     * 获取SDK版本
     * @return SDK版本
     */
    fun getSdkVersion(): String {
        // The version is a constant in this class, not queried from SdkProject, so it must be
        // edited by hand when the SDK changes.
        return "1.5.1.2352"
    }

    /**
     * 获取备用ID（当设备ID不可用时使用）
     * @return 备用ID
     */
    fun getFallbackId(): String {
        return SdkInfo.getChannelName()
    }

    /**
     * 获取设备ID
     * @param context 上下文
     * @return 设备ID
     */
    fun getDeviceId(context: Context): String {
        // DeviceUtils falls back to a generated id itself, so getFallbackId is a last guard only.
        return DeviceUtils.getDeviceId(context) ?: getFallbackId()
    }

    /**
     * 获取用户令牌
     * @return 用户令牌
     */
    fun getUserToken(): String? {
        return SdkProject.getInstance().getSdkVersion()
    }

    /**
     * 调用SDK方法
     * @param methodName 方法名
     * @param args 参数，可以是任意数量的参数
     */
    fun invokeMethod(methodName: String, vararg args: Any) {
        // With no arguments there is nothing to convert, so the empty array is spread straight
        // through.
        if (args.isEmpty()) {
            // 如果没有参数，直接调用方法
            SdkProject.getInstance().invokeMethod(methodName, *args)
        } else {
            // A new list keeps the callers' vararg array untouched and preserves argument order.
            // For example, invokeMethod("x", "a", cb) with cb an ActionCallback becomes ["a",
            // converted cb].
            val convertedArgs: MutableList<Any?> = ArrayList<Any?>()

            for (arg in args) {
                var converted: Any? = arg

                // 回调参数转换为SDK内部回调类型
                if (converted is ActionCallback) {
                    converted = SdkConverter.convertActionCallback(converted)
                } else if (converted is ErrorCallback) {
                    converted = SdkConverter.convertErrorCallback(converted)
                }

                convertedArgs.add(converted)
            }

            // toTypedArray yields Array<Any?>, which the spread operator turns back into a vararg
            // call with the converted values in their original positions.
            SdkProject.getInstance().invokeMethod(methodName, *convertedArgs.toTypedArray())
        }
    }

    /**
     * This lets callers test whether SdkProject supports a name before calling invokeMethod with
     * it. The answer comes entirely from SdkProject.isMethodSupported.
     */
    fun hasMethod(methodName: String): Boolean {
        return SdkProject.getInstance().isMethodSupported(methodName)
    }

    /**
     * 登录
     * @param activity 上下文活动
     * @param loginParam 登录参数
     * @param callback 登录结果回调
     */
    fun login(activity: Activity, loginParam: Map<String, Any>, callback: ResultCallback) {
        // The login map is forwarded as is, without copying or validation. Only the ResultCallback
        // is wrapped.
        SdkProject.getInstance()
            .login(activity, loginParam, SdkConverter.convertResultCallback(callback))
    }

    /**
     * 显示用户中心
     * @param activity 上下文活动
     * @param callback 用户中心返回回调函数
     */
    fun showUserCenter(activity: Activity, callback: ActionCallback) {
        // The ActionCallback is wrapped by the same converter that showUserCenter and invokeMethod
        // use.
        SdkProject.getInstance()
            .showUserCenter(activity, SdkConverter.convertActionCallback(callback))
    }

    /**
     * 分享
     * @param shareParam 分享参数 (platform, share_type, title, content, url, image_type, image_uri)
     * @param callback 分享结果回调
     */
    fun share(activity: Activity, shareParam: Map<String, Any>, callback: ActionCallback) {
        // The keys listed in the doc comment are not checked here. Whatever the map holds reaches
        // SdkProject unchanged.
        SdkProject.getInstance().share(activity, shareParam, SdkConverter.convertActionCallback(callback))
    }

    /**
     * 处理Activity结果
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        SdkProject.getInstance().onActivityResult(activity, requestCode, resultCode, intent)
    }

    /**
     * Activity创建时调用
     */
    fun onCreate(activity: Activity) {
        SdkProject.getInstance().onActivityStart(activity)
    }

    /**
     * SDK退出时调用
     */
    fun onExit() {
        SdkProject.getInstance().onExit()
    }

    /**
     * 恢复Activity实例状态
     */
    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
        SdkProject.getInstance().onActivityCreate(activity, savedInstanceState)
    }

    /**
     * 上报角色登录
     */
    fun reportRoleLogin(roleInfo: RoleInfo) {
        SdkProject.getInstance().onLogin(SdkConverter.convertRoleInfo(roleInfo))
    }

    /**
     * Activity暂停时调用
     */
    fun onPauseActivity(activity: Activity) {
        SdkProject.getInstance().onActivityPause(activity)
    }

    /**
     * 上报角色创建
     */
    fun reportRoleCreate(roleInfo: RoleInfo) {
        SdkProject.getInstance().onRoleCreate(SdkConverter.convertRoleInfo(roleInfo))
    }

    /**
     * 上报事件
     */
    fun reportEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventStatus: Int, eventBody: String) {
        SdkProject.getInstance()
            .onEvent(SdkConverter.convertRoleInfo(roleInfo), eventId, eventDesc, eventStatus, eventBody)
    }

    /**
     * 退出游戏
     */
    fun exit(activity: Activity, callback: SimpleCallback, useCpExit: Boolean) {
        // useCpExit is passed through untouched. How it changes the exit flow is decided inside
        // SdkProject.exit.
        SdkProject.getInstance()
            .exit(activity, SdkConverter.convertSimpleCallback(callback), useCpExit)
    }

    /**
     * 初始化SDK
     */
    fun init() {
        // No guard prevents repeated calls. Each call reaches SdkProject.init again.
        SdkProject.getInstance().init()
    }

    /**
     * 用户登出
     */
    fun onLogout() {
        SdkProject.getInstance().onSwitchAccount()
    }

    /**
     * 上报任务开始
     * @param roleInfo 用户的当前角色信息
     * @param missionId 任务ID
     * @param missionName 任务名称
     * @param missionType 任务类型
     * @param missionLevel 任务等级
     * @param customParams 自定义参数
     */
    fun reportMissionStart(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionType: Int,
        missionLevel: Int,
        customParams: String
    ) {
        // reportMissionStart, reportMissionEnd and reportMissionFail share one parameter list and
        // forward it in the same order. A change to one normally needs the same change in the
        // other two.
        SdkProject.getInstance().onMissionStart(
            SdkConverter.convertRoleInfo(roleInfo),
            missionId,
            missionName,
            missionType,
            missionLevel,
            customParams
        )
    }

    /**
     * 上报任务结束
     */
    fun reportMissionEnd(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionType: Int,
        missionLevel: Int,
        customParams: String
    ) {
        // Same arguments as reportMissionStart, sent to SdkProject's completion hook.
        SdkProject.getInstance().onMissionComplete(
            SdkConverter.convertRoleInfo(roleInfo),
            missionId,
            missionName,
            missionType,
            missionLevel,
            customParams
        )
    }

    /**
     * 上报任务失败
     */
    fun reportMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionType: Int,
        missionLevel: Int,
        customParams: String
    ) {
        // Same arguments again, sent to the failure hook.
        SdkProject.getInstance().onMissionFail(
            SdkConverter.convertRoleInfo(roleInfo),
            missionId,
            missionName,
            missionType,
            missionLevel,
            customParams
        )
    }
}
