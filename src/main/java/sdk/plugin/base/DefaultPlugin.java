/*
 * Gives activity-driven plugins do-nothing defaults for app foreground and background, activity
 * lifecycle, account, pay and share hooks, and also makes them game event listeners. Each default
 * only checks its non-null parameters. PluginManager.loadPlugins collects instances into
 * activityPlugins. Both this class and BasePlugin extend PluginBase directly, so one loaded plugin
 * lands in at most one of the two lists.
 */
package sdk.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.share.model.Order;
import app.share.model.Product;
import app.share.model.ShareParam;

import g.e.a.a.c.callback.ErrorCallback;
import g.e.a.a.c.callback.AccountSwitchCallback;
import g.e.a.a.c.callback.AccountLoginCallback;
import g.e.a.a.c.callback.AccountBindCallback;
import g.e.a.a.c.callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import sdk.callback.GameEventListener;

import java.util.Map;

public abstract class DefaultPlugin extends PluginBase implements GameEventListener {
    // Activity生命周期->
    public void attachContext(Context context) {
    }

    /**
     * Only rejects a null application; a subclass must override this to do any setup.
     */
    public void initApplication(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }

    /**
     * Unlike BasePlugin, creation and saved state arrive in one call. savedInstanceState is
     * unchecked and may be null.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Both arguments must be non-null, so this hook never receives a null Bundle.
     */
    public void onActivitySaveState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public void onActivityRestarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * The game's activity took a configuration change itself (it was not recreated).
     */
    public void onActivityConfigurationChanged(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * All four arguments are checked, but no result is reported to callback unless a subclass
     * overrides this.
     */
    @Override
    public void startPay(@NonNull Activity activity, @NonNull Product product, @NonNull Order order, @NonNull ResultCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(product, "product");
        Intrinsics.checkNotNullParameter(order, "order");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Returns false for every functionName, so a subclass that supports a function must override
     * this to say so.
     */
    @Override
    public boolean isSupported(@NonNull String functionName) {
        Intrinsics.checkNotNullParameter(functionName, "functionName");
        return false;
    }

    /**
     * Only activity is checked; data may be null when no result intent came back.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * switchAccount, login and bind check the activity, the param map and the callback, and never
     * call the callback by default.
     */
    @Override
    public void switchAccount(@NonNull Activity activity, @NonNull Map<String, ? extends Object> switchParam, @NonNull AccountSwitchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(switchParam, "switchParam");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void login(@NonNull Activity activity, @NonNull Map<String, ? extends Object> loginParam, @NonNull AccountLoginCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(loginParam, "loginParam");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void share(@NonNull Activity activity, @NonNull ShareParam param, @NonNull ErrorCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void bind(@NonNull Activity activity, @NonNull Map<String, ? extends Object> bindParam, @NonNull AccountBindCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bindParam, "bindParam");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Checks context and callback only; the default does no setup and never calls back.
     */
    @Override
    public void initPay(@NonNull Context context, @NonNull ResultCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * logout checks both arguments and reports nothing to callback unless overridden.
     */
    @Override
    public void logout(@NonNull Activity activity, @NonNull ErrorCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

}
