/*
 * Gives plugins a do-nothing default for each application, activity, account, pay and share hook,
 * so a subclass overrides only what it handles. Each default body just checks its non-null
 * parameters and returns. PluginManager.loadPlugins puts instances of this type into basePlugins
 * and, when the entity is an account plugin with a positive type, into accountPlugins.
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

import java.util.Map;

public abstract class BasePlugin extends PluginBase {
    // Activity生命周期->
    public void attachContext(Context context) {
    }

    /**
     * Like the other hooks, this only rejects a null argument. Nothing is initialised unless a
     * subclass overrides it.
     */
    public void initApplication(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public void onAppCreate() {
    }

    public void onAppExit() {
    }

    public void onAppLowMemory() {
    }

    /**
     * Unlike the DefaultPlugin variant, this takes no saved-state Bundle; saved state arrives
     * separately through onActivityRestoreState.
     */
    public void onActivityCreated(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * savedInstanceState is not checked, so a null Bundle passes through to any override.
     */
    public void onActivityRestoreState(Activity activity, Bundle savedInstanceState) {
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
     * Both arguments must be non-null here, whereas onActivityRestoreState accepts a null Bundle.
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
     * All four arguments are checked, but the default invokes no callback. A subclass that handles
     * payment must report through callback itself.
     */
    @Override
    public void startPay(@NonNull Activity activity, @NonNull Product product, @NonNull Order order, @NonNull ResultCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(product, "product");
        Intrinsics.checkNotNullParameter(order, "order");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Only activity is checked. data may be null, as when an activity finishes without a result
     * intent.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void switchAccount(@NonNull Activity activity, @NonNull Map<String, ? extends Object> switchParam, @NonNull AccountSwitchCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(switchParam, "switchParam");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }


    /**
     * login, switchAccount and bind each check the activity, the param map and the callback. By
     * default none of them ever calls the callback.
     */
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
     * Only context and callback are checked; the default does no pay setup and reports nothing.
     */
    @Override
    public void initPay(@NonNull Context context, @NonNull ResultCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void logout(@NonNull Activity activity, @NonNull ErrorCallback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Returns false for every name, so a plugin that does not override this reports no supported
     * methods.
     */
    public boolean isSupportedMethod(@NonNull String methodName) {
        Intrinsics.checkNotNullParameter(methodName, "methodName");
        return false;
    }
}
