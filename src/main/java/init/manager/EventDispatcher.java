/*
 * Fans app, activity and game events out to the plugin list that PluginManager reports as activity
 * plugins, calling the matching hook on each plugin in list order. The list is fetched anew on
 * every call through getListeners, so plugins registered later still get later events, and the
 * dispatcher keeps no state between calls. One shared instance is built when DispatcherHolder is
 * initialized and is reached through INSTANCE, getInstance or COMPANION.getInstance. A plugin that
 * throws ends the loop, so the plugins after it in the list miss that event.
 */
package init.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velberia.shiyou.omnisdk.core.entity.PayInfo;
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import sdk.callback.ActivityResultListener;
import sdk.callback.GameEventListener;
import sdk.plugin.base.DefaultPlugin;
import sdk.plugin.base.PluginManager;

/**
 * 事件总分发
 */
public final class EventDispatcher implements ActivityResultListener, GameEventListener {
    
    /**
     * Set up before INSTANCE in static initialization order; it holds no state and only forwards
     * getInstance to the outer class.
     */
    public static final DispatcherCompanion COMPANION = new DispatcherCompanion(null);
    
    /**
     * Reading this initializes DispatcherHolder, whose DISPATCHER is the one shared dispatcher;
     * INSTANCE, getInstance and both nested accessors all return that same object.
     */
    public static final EventDispatcher INSTANCE = DispatcherHolder.INSTANCE.getDispatcher();
    
    public EventDispatcher() {
    }
    
    /**
     * The marker argument is ignored, so null works; it only gives the holder a separate
     * constructor to call.
     */
    public EventDispatcher(DefaultConstructorMarker marker) {
        this();
    }
    
    public static final EventDispatcher getInstance() {
        return INSTANCE;
    }
    
    /**
     * Each activity callback below has this shape: one pass over getListeners that passes the
     * arguments on unchanged, with no filtering by activity.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityCreated(activity, savedInstanceState);
        }
    }
    
    public void onActivityStarted(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityStarted(activity);
        }
    }
    
    public void onActivityNewIntent(Activity activity, Intent newIntent) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityNewIntent(activity, newIntent);
        }
    }
    
    public void onActivityResumed(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityResumed(activity);
        }
    }
    
    /**
     * Calls the same plugin hook, onFunctionUse, as the GameEventListener method onFunctionUse
     * does, so the two entry points reach plugins identically.
     */
    public void reportFunctionUse(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType,
            String funCodeBatchId) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onFunctionUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId);
        }
    }
    
    public void onActivityPaused(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityPaused(activity);
        }
    }
    
    public void onActivityStopped(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityStopped(activity);
        }
    }
    
    public void onActivitySaveState(Activity activity, Bundle outState) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivitySaveState(activity, outState);
        }
    }
    
    public void onActivityDestroyed(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityDestroyed(activity);
        }
    }
    
    public void onActivityRestarted(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityRestarted(activity);
        }
    }

    public void onActivityConfigurationChanged(Activity activity) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityConfigurationChanged(activity);
        }
    }
    
    /**
     * The GameEventListener callbacks start here; each is a straight relay with no checks, so a
     * null RoleInfo or PayInfo reaches every plugin as is.
     */
    @Override
    public void onLogin(RoleInfo roleInfo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onLogin(roleInfo);
        }
    }
    
    @Override
    public void onLogout(RoleInfo roleInfo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onLogout(roleInfo);
        }
    }
    
    @Override
    public void onExit() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onExit();
        }
    }
    
    /**
     * PayInfo goes to every plugin in the list, and each plugin decides for itself whether to act
     * on it.
     */
    @Override
    public void onPay(PayInfo payInfo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onPay(payInfo);
        }
    }
    
    @Override
    public void onItemPurchase(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyId,
            String itemName, int virtualCurrencyAmountConsumed, String itemType) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onItemPurchase(roleInfo, itemEnum, virtualCurrencyType, virtualCurrencyId, itemName, virtualCurrencyAmountConsumed, itemType);
        }
    }
    
    @Override
    public void onRoleCreate(RoleInfo roleInfo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onRoleCreate(roleInfo);
        }
    }
    
    /**
     * Every result goes to all plugins whatever its requestCode, so each plugin has to pick out
     * the request codes it started.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
    
    /**
     * Looks the list up through the PluginManager factory on each call instead of caching it, so
     * every dispatch sees the manager's current list.
     */
    public final List<DefaultPlugin> getListeners() {
        return PluginManager.FACTORY.getInstance().getActivityPlugins();
    }
    
    /**
     * The pair is only passed on and not kept here, so a plugin that joins the list later never
     * receives values set before it joined.
     */
    @Override
    public void setExtra(String key, String value) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.setExtra(key, value);
        }
    }
    
    @Override
    public void onEvent(RoleInfo roleInfo, String eventId, String eventDesc, int eventStatus, String eventBody) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onEvent(roleInfo, eventId, eventDesc, eventStatus, eventBody);
        }
    }
    
    /**
     * In Android's order this runs before onAppCreate, so plugins get attachContext before
     * initApplication.
     */
    public void onAttachBaseContext(Context context) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.attachContext(context);
        }
    }
    
    @Override
    public void onCurrencyGain(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyAmountExchanged,
            String gainChannel, String gainChannelType, String gameTradeNo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onCurrencyGain(roleInfo, itemEnum, virtualCurrencyType, virtualCurrencyAmountExchanged, gainChannel, gainChannelType,
                    gameTradeNo);
        }
    }
    
    @Override
    public void onSwitchAccount() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onSwitchAccount();
        }
    }
    
    /**
     * Application creation reaches each plugin as initApplication.
     */
    public void onAppCreate(Application application) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.initApplication(application);
        }
    }
    
    public void onAppForeground() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onAppForeground();
        }
    }
    
    /**
     * onResume and onPause are GameEventListener hooks with no arguments, separate from
     * onActivityResumed and onActivityPaused, which carry the Activity.
     */
    @Override
    public void onResume() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onResume();
        }
    }
    
    @Override
    public void onPause() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onPause();
        }
    }
    
    public void onAppBackground() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onAppBackground();
        }
    }
    
    @Override
    public void onFunctionUse(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType,
            String funCodeBatchId) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onFunctionUse(roleInfo, funCode, funCodeDesc, funCodeType, funCodeBatchId);
        }
    }
    
    @Override
    public void onMissionStart(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel,
            String customParams) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onMissionStart(roleInfo, missionId, missionName, missionType, missionLevel, customParams);
        }
    }
    
    @Override
    public void onCurrencyUse(RoleInfo roleInfo, int itemEnum, String virtualCurrencyType, int virtualCurrencyId,
            String gameTradeNo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onCurrencyUse(roleInfo, itemEnum, virtualCurrencyType, virtualCurrencyId, gameTradeNo);
        }
    }
    
    @Override
    public void onMissionComplete(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel,
            String customParams) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onMissionComplete(roleInfo, missionId, missionName, missionType, missionLevel, customParams);
        }
    }
    
    @Override
    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionType, int missionLevel,
            String customParams) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onMissionFail(roleInfo, missionId, missionName, missionType, missionLevel, customParams);
        }
    }
    
    public void onAppTerminate() {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onAppBackground();
        }
    }
    
    @Override
    public void onRoleUpdate(RoleInfo roleInfo) {
        for (DefaultPlugin plugin : getListeners()) {
            plugin.onRoleUpdate(roleInfo);
        }
    }
    
    /**
     * Provides the dedicated holder object details.
     */
    public static final class DispatcherHolder {
        
        /**
         * Holder object whose only job is to expose DISPATCHER through getDispatcher.
         */
        public static final DispatcherHolder INSTANCE = new DispatcherHolder();
        
        /**
         * Built with the marker constructor when DispatcherHolder is first loaded, which happens
         * while EventDispatcher.INSTANCE is being set up.
         */
        public static final EventDispatcher DISPATCHER = new EventDispatcher(null);
        
        public final EventDispatcher getDispatcher() {
            return DISPATCHER;
        }
    }
    
    /**
     * Provides the dedicated companion object details.
     */
    public static final class DispatcherCompanion {
        
        public DispatcherCompanion() {
        }
        
        public DispatcherCompanion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Delegates to the static getInstance, so it returns the same object as INSTANCE.
         */
        public final EventDispatcher getInstance() {
            return EventDispatcher.getInstance();
        }
    }
}
