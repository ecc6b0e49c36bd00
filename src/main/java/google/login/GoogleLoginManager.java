/*
 * Runs Google sign-in and sign-out for an Activity through one shared GoogleLoginManager instance.
 * checkAvailability builds a client from the shared options and asks Google Play services whether
 * that API is available. It then signs out the cached account, and only after that creates a
 * GoogleLoginProcess that launches the sign-in screen. The process is kept in loginProcess so that
 * the host Activity's onActivityResult, forwarded here, reaches it. Results then flow back through
 * the LoginCallback given to checkAvailability.
 */
package google.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.utils.Logger;

import g.e.a.a.c.callback.ErrorCallback;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GoogleLoginManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Replaced each time a login starts; it stays null until the first one, and until then
     * activity results are dropped.
     */
    public GoogleLoginProcess loginProcess;
    public final String logTag;

    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        /**
         * Created once, when InstanceHolder is first loaded, which happens on the first
         * Companion.getInstance call.
         */
        public static final GoogleLoginManager instance = new GoogleLoginManager(null);

        public final GoogleLoginManager getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final GoogleLoginManager getInstance() {
            return InstanceHolder.INSTANCE.getInstance();
        }
    }

    // Once Google Play services are available, signs out and then starts a new login
    public static final class AvailabilityListener<TResult> implements OnCompleteListener<Void> {
        public final GoogleLoginManager manager;
        public final GoogleSignInClient client;
        public final Activity activity;
        public final LoginCallback<GoogleUserInfo> callback;

        public static final class LoginStartListener<TResult> implements OnCompleteListener<Void> {
            public final AvailabilityListener listener;

            public LoginStartListener(AvailabilityListener outer) {
                this.listener = outer;
            }

            @Override
            public final void onComplete(Task<Void> it) {
                // A new process is made for each attempt, so an earlier attempt's callback is
                // never reused. This runs whether or not the sign-out succeeded, because the task
                // result is not checked.
                this.listener.manager.loginProcess = new GoogleLoginProcess(this.listener.activity);
                GoogleLoginProcess process = this.listener.manager.loginProcess;
                if (process != null) {
                    process.login(this.listener.callback);
                }
            }
        }

        public AvailabilityListener(GoogleLoginManager outer, GoogleSignInClient client, Activity activity, LoginCallback callback) {
            this.manager = outer;
            this.client = client;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public final void onComplete(Task<Void> it) {
            // On failure the sign-in never starts, and the caller gets the service-missing error
            // instead.
            if (it.isSuccessful()) {
                this.client.signOut().addOnCompleteListener(new LoginStartListener(this));
                return;
            }
            Logger.INSTANCE.logError(this.manager.logTag, "GoogleSignIn is NOT available on the device");
            this.callback.onError(LoginErrors.INSTANCE.getServiceMissingError());
        }
    }

    public static GoogleLoginManager getInstance() {
        return Companion.getInstance();
    }

    public GoogleLoginManager() {
        this.logTag = "GoogleApi# ";
    }

    public GoogleLoginManager(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * True when GoogleSignIn reports a last signed-in account.
     */
    public final boolean isSignedIn(Activity activity) {
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    public final void checkAvailability(Activity activity, LoginCallback<GoogleUserInfo> loginCallback) {
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, GoogleSignInConfig.getSignInOptions());
        // The empty extra-API array means only this client's API is checked.
        Task<Void> checkApiAvailability = GoogleApiAvailability.getInstance().checkApiAvailability(googleSignInClient, new GoogleApi[0]);
        checkApiAvailability.addOnCompleteListener(new AvailabilityListener(this, googleSignInClient, activity, loginCallback));
    }

    public final void signOut(Activity activity, final ErrorCallback callback) {
        // With no signed-in account there is nothing to sign out, so success is reported at once
        // without any client call.
        if (isSignedIn(activity)) {
            GoogleSignIn.getClient(activity, GoogleSignInConfig.getSignInOptions()).signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(Task<Void> it) {
                    if (it.isSuccessful()) {
                        callback.onSuccess();
                        Logger.INSTANCE.logInfo(GoogleLoginManager.this.logTag, "sign out successfully");
                    } else {
                        // This error is built from -1 and "failed", not from StateCodes.
                        callback.onError(TuplesKt.to(-1, "failed"));
                    }
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult; the process ignores request codes
     * other than its own.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleLoginProcess process = this.loginProcess;
        if (process != null) {
            process.onActivityResult(requestCode, resultCode, data);
        }
    }
}
