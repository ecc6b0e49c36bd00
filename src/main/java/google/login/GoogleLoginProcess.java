/*
 * Carries out one Google sign-in attempt for an Activity and turns its outcome into a single
 * LoginCallback call. login stores the callback and launches the sign-in intent with a fixed
 * request code. The result comes back through onActivityResult, which reads the account from the
 * intent. A usable account becomes a GoogleUserInfo for onSuccess, a cancel status goes to
 * onCancel, and every other failure is mapped by status code to an error for onError.
 */
package google.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import app.utils.Logger;

import kotlin.Pair;
import kotlin.text.StringsKt;

import sdk.config.StateCodes;

public final class GoogleLoginProcess {
    /**
     * Set by login. handleCancel, handleError and handleSuccess all dereference it, so login must
     * run before any result arrives.
     */
    public LoginCallback<GoogleUserInfo> callback;
    public final Activity activity;
    public final String logTag;
    /**
     * Matched against incoming activity results, so it must not clash with request codes the host
     * Activity uses for other screens.
     */
    public final int requestCode;

    public GoogleLoginProcess(Activity activity) {
        this.activity = activity;
        this.logTag = "GoogleLoginProcess# ";
        this.requestCode = 2010;
    }

    public final void handleCancel() {
        Logger.INSTANCE.logFatal(this.logTag, "login cancelled");
        this.callback.onCancel();
    }

    public final void handleError(int statusCode, String msg) {
        Pair<Integer, String> error;
        Logger.INSTANCE.logError(this.logTag, "failed to login with google => [code = " + statusCode + " ,message = " + msg + "]");
        // Known status codes map to fixed errors: 5 to the invalid-account error, 7 to state400,
        // 10 to the developer-config error and 12500 to the service-missing error. Any other code,
        // for example 8, falls through to state500.
        switch (statusCode) {
            case 5:
                Logger.INSTANCE.logError(this.logTag, "当前账号无效");
                error = LoginErrors.INSTANCE.getInvalidAccountError();
                break;
            case 7:
                Logger.INSTANCE.logError(this.logTag, "Google网络异常");
                error = StateCodes.INSTANCE.state400();
                break;
            case 10:
                Logger.INSTANCE.logError(this.logTag, "请检测: 1.应用是否已经配置Google第三方登录? 2.包名和签名文件与Google后台的配置是否一致?");
                error = LoginErrors.INSTANCE.getDevConfigError();
                break;
            case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                Logger.INSTANCE.logError(this.logTag, "请检测设备是否安装了Google服务框架");
                error = LoginErrors.INSTANCE.getServiceMissingError();
                break;
            default:
                error = StateCodes.INSTANCE.state500();
                break;
        }
        this.callback.onError(error);
    }

    public final void handleSuccess(GoogleUserInfo info) {
        Logger.INSTANCE.logTrace(this.logTag, "login successfully : id=" + info.userId);
        this.callback.onSuccess(info);
    }

    public final void login(LoginCallback<GoogleUserInfo> callback) {
        this.callback = callback;
        startSignIn();
    }

    public final void startSignIn() {
        GoogleSignInClient client = GoogleSignIn.getClient(this.activity, GoogleSignInConfig.getSignInOptions());
        this.activity.startActivityForResult(client.getSignInIntent(), this.requestCode);
    }

    public final void handleAccount(GoogleSignInAccount account) {
        // str is the empty fallback for both id and display name, then is reused to hold the
        // token, so any null field becomes an empty string.
        String str = "";
        String id = account.getId();
        if (id == null) {
            id = str;
        }
        String displayName = account.getDisplayName();
        if (displayName == null) {
            displayName = str;
        }
        String result = account.getIdToken();
        if (result != null) {
            str = result;
        }
        handleSuccess(new GoogleUserInfo(id, displayName, str));
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying other request codes are left untouched.
        if (this.requestCode == requestCode) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when the sign-in failed, which sends control to
                // the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    CharSequence id = account.getId();
                    // An account with no usable id counts as a generic failure and is reported
                    // with state500's code from getFirst() and its message from getSecond().
                    if (!(id == null || StringsKt.isBlank(id))) {
                        handleAccount(account);
                        return;
                    }
                }
                handleError(StateCodes.INSTANCE.state500().getFirst(), StateCodes.INSTANCE.state500().getSecond());
            } catch (ApiException e) {
                int statusCode = e.getStatusCode();
                // The library's text for the status code is logged and then passed on as the error
                // message.
                String message = GoogleSignInStatusCodes.getStatusCodeString(statusCode);
                Logger.INSTANCE.logError(this.logTag, "ApiException => [statusCode = " + statusCode + ", message = " + message + "]");
                if (GoogleSignInStatusCodes.SIGN_IN_CANCELLED == statusCode) {
                    handleCancel();
                } else {
                    handleError(statusCode, message);
                }
            }
        }
    }
}
