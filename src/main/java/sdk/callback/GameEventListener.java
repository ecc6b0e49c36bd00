/*
 * Contract for game-side events: account, role, payment, purchase, currency, mission, function-use
 * and custom events, plus pause and resume. Each event carries the RoleInfo or PayInfo it
 * concerns. EventDispatcher implements it and relays every call to each plugin.
 */
package sdk.callback;

import com.velberia.shiyou.omnisdk.core.entity.PayInfo;
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo;

/**
 * 游戏事件监听
 */
public interface GameEventListener {

    //登录
    public void onLogin(RoleInfo roleInfo);

    //登出
    public void onLogout(RoleInfo roleInfo);

    //退出游戏
    public void onExit();

    //支付
    public void onPay(PayInfo payInfo);

    //商品购买
    public void onItemPurchase(RoleInfo roleInfo , int itemEnum, String virtualCurrencyType, int virtualCurrencyId, String itemName, int virtualCurrencyAmountConsumed, String itemType);

    //角色创建
    public void onRoleCreate(RoleInfo roleInfo);

    //角色更新
    public void onRoleUpdate(RoleInfo roleInfo);

    /**
     * Passes a free-form key/value pair; the interface sets no rule on what the keys or values may
     * be.
     */
    public void setExtra(final String key, String value);

    //自定义事件上报
    public void onEvent(RoleInfo roleInfo, String eventId, String eventDesc, int eventStatus, String eventBody);

    //货币获取上报
    public void onCurrencyGain(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyAmountExchanged, String gainChannel, String gainChannelType, String gameTradeNo);

    //货币消费上报
    public void onCurrencyUse(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyId, String gameTradeNo);

    //切换账号
    public void onSwitchAccount();

    //任务开始
    public void onMissionStart(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel, String customParams);

    //任务完成
    public void onMissionComplete(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel, String customParams);

    //任务失败
    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel, String customParams);

    //游戏中功能使用上报
    public void onFunctionUse(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType, String funCodeBatchId);

    /**
     * Carries no Activity, unlike the per-activity lifecycle hooks that EventDispatcher also
     * relays.
     */
    public void onResume();

    /**
     * Counterpart of onResume, likewise with no arguments.
     */
    public void onPause();
}
