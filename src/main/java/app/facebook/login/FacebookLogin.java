/*
 * Wraps Facebook login, logout, share and activity-result forwarding behind one shared instance.
 * The instance lives in SingletonHolder and is reached through companion.getInstance(), and its
 * CallbackManager is built lazily by CallbackManagerInitializer on the first getCallbackManager call. login and share
 * hand their work to a new FacebookLoginProcess or FacebookShareProcess on every call and report
 * through the given callback. onActivityResult passes the host's activity results on to the
 * registry.
 */
package app.facebook.login;

import android.app.Activity;
import android.content.Intent;

import g.e.a.a.c.callback.ErrorCallback;
import app.share.model.ShareParam;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FacebookLogin {
    public static final FacebookLoginCompanion companion = new FacebookLoginCompanion(null);
    public final Lazy<CallbackManager> callbackManager;

    public static final class FacebookLoginCompanion {
        public FacebookLoginCompanion() {
        }

        public FacebookLoginCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final FacebookLogin getInstance() {
            return SingletonHolder.holderInstance.getInstance();
        }
    }

    public static final class SingletonHolder {
        public static final SingletonHolder holderInstance = new SingletonHolder();
        /**
         * Created when SingletonHolder is first loaded, and JVM class initialization runs this
         * only once.
         */
        public static final FacebookLogin instance = new FacebookLogin(null);

        public final FacebookLogin getInstance() {
            return instance;
        }
    }

    public static FacebookLogin getInstance() {
        return companion.getInstance();
    }

    public FacebookLogin() {
        // Only wraps CallbackManagerInitializer, so no registry exists until getCallbackManager is first called.
        this.callbackManager = LazyKt.lazy(CallbackManagerInitializer.instance);
    }

    public FacebookLogin(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final CallbackManager getCallbackManager() {
        return this.callbackManager.getValue();
    }

    public final boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Logged in only when a current token exists and has not expired.
        return token != null && !token.isExpired();
    }

    public final void login(Activity activity, LoginCallback<FacebookUserInfo> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The process constructor uses its default for the permissions.
        new FacebookLoginProcess(activity).execute(callback);
    }

    public final void logout(ErrorCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        LoginManager.getInstance().logOut();
        // Success is reported right after logOut, without waiting on any result from the SDK.
        callback.onSuccess();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling this creates the registry if it does not exist yet.
        CallbackManager registry = getCallbackManager();
        if (registry != null) {
            registry.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void share(Activity activity, ShareParam param, LoginCallback<String> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(callback, "callback");
        new FacebookShareProcess(activity, param).share(callback);
    }
}
