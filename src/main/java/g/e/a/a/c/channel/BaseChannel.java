/*
 * Base class for channel adapters, which ChannelManager creates by reflection from a class name
 * and stores under the channel's name. It merges six listener interfaces with hooks named after
 * Application, Activity and SDK lifecycle stages. The defaults are empty bodies for void hooks,
 * false from isSupportedMethod and null from getChannelName.
 */
package g.e.a.a.c.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.share.model.Order;
import app.share.model.Product;
import app.share.model.ShareParam;

import com.velberia.shiyou.omnisdk.core.entity.PayInfo;
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo;

import g.e.a.a.c.callback.ErrorCallback;
import g.e.a.a.c.callback.AccountSwitchCallback;
import g.e.a.a.c.callback.AccountLoginCallback;
import g.e.a.a.c.callback.AccountBindCallback;
import g.e.a.a.c.callback.ResultCallback;
import g.e.a.a.c.callback.ChannelExitCallback;

import sdk.callback.AccountListener;
import sdk.callback.ActivityResultListener;
import sdk.callback.GameEventListener;
import sdk.callback.ShareListener;
import sdk.callback.PayLaunchListener;
import sdk.callback.SupportChecker;

import java.util.Map;

/**
 * Every hook is a no-op by default, so a subclass overrides only what its channel needs. Methods
 * that take a callback here, such as startPay, switchAccount or initPay, never call it unless overridden.
 * The exceptions are exit and logout.
 */
public abstract class BaseChannel implements ActivityResultListener, AccountListener, PayLaunchListener, ShareListener, GameEventListener, SupportChecker {
    @Override
    public void startPay(Activity activity, Product product, Order order, ResultCallback callback) {
    }

    public void attachBaseContext(Context context) {
    }

    public void initApplication(Application application) {
    }

    /**
     * Returns false for any name, even for a method a subclass overrides; reporting support takes
     * an override here as well.
     */
    public boolean isSupportedMethod(String methodName) {
        return false;
    }

    public void onSdkInit() {
    }

    public void onSdkExit() {
    }

    public void onDestroy() {
    }

    /**
     * Takes only the activity; onActivityCreated below also gets the saved-state bundle, which
     * Android passes as null on a fresh start.
     */
    public void onCreateActivity(Activity activity) {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStart(Activity activity) {
    }

    /**
     * Answers false at once, so the caller goes on to its own exit dialog.
     */
    public void exit(Activity activity, ChannelExitCallback callback) {
        callback.onResult(false);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityPause(Activity activity) {
    }

    /**
     * Has the same parameters as onFunctionUse, but the two are separate hooks and neither calls
     * the other.
     */
    public void reportFunction(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType, String funCodeBatchId) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    /**
     * outState is the bundle Android keeps for the activity, so a subclass writes its own keys
     * into it.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityConfigurationChanged(Activity activity) {
    }

    /**
     * ChannelManager keys its map by the entity's channel name, not by this value, so the null
     * default doesn't affect loading.
     */
    public String getChannelName() {
        return null;
    }

    @Override
    public void onLogin(RoleInfo roleInfo) {
    }

    @Override
    public void onLogout(RoleInfo roleInfo) {
    }

    /**
     * Parameterless notification, unlike exit above, which must answer a ChannelExitCallback.
     */
    @Override
    public void onExit() {
    }

    @Override
    public void onPay(PayInfo payInfo) {
    }

    @Override
    public void onItemPurchase(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyId, String itemName, int virtualCurrencyAmountConsumed, String itemType) {
    }

    @Override
    public void onRoleCreate(RoleInfo roleInfo) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * AccountSwitchCallback extends AccountLoginCallback, so a switch ends in the same
     * onLoginResult, onError or onCancel calls as a login.
     */
    @Override
    public void switchAccount(Activity activity, Map<String, ? extends Object> switchParam, AccountSwitchCallback callback) {
    }

    @Override
    public void setExtra(String key, String value) {
    }

    @Override
    public void onEvent(RoleInfo roleInfo, String eventId, String eventDesc, int eventStatus, String eventBody) {
    }

    @Override
    public void share(Activity activity, ShareParam param, ErrorCallback callback) {
    }

    @Override
    public void onCurrencyGain(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyAmountExchanged, String gainChannel, String gainChannelType, String gameTradeNo) {
    }

    /**
     * Takes no arguments and is separate from switchAccount above; overriding one leaves the other
     * empty.
     */
    @Override
    public void onSwitchAccount() {
    }

    /**
     * Outcomes go through ResultCallback, where results and errors are pairs of Integer and String
     * pairs.
     */
    @Override
    public void initPay(Context context, ResultCallback callback) {
    }

    /**
     * Reports success synchronously, so the logout goes ahead unless a subclass overrides this.
     */
    @Override
    public void logout(Activity activity, ErrorCallback callback) {
        callback.onSuccess();
    }

    /**
     * onResume and onPause take no activity and are separate from onActivityResume and
     * onActivityPause; overriding one set leaves the other empty.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void login(Activity activity, Map<String, ? extends Object> loginParam, AccountLoginCallback callback) {
    }

    @Override
    public void onFunctionUse(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType, String funCodeBatchId) {
    }

    @Override
    public void onMissionStart(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel, String customParams) {
    }

    @Override
    public void onCurrencyUse(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyId, String gameTradeNo) {
    }

    @Override
    public void onMissionComplete(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel, String customParams) {
    }

    @Override
    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel, String customParams) {
    }

    /**
     * A bind result carries two maps, data and extra, through AccountBindCallback.onBindResult.
     */
    @Override
    public void bind(Activity activity, Map<String, ? extends Object> bindParam, AccountBindCallback callback) {
    }

    @Override
    public void onRoleUpdate(RoleInfo roleInfo) {
    }
}
