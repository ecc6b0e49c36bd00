/*
 * Builds the GoogleSignInOptions shared by every sign-in client in this package, lazily through
 * SignInOptionsInitializer. The options always ask for the basic profile, and ask for an ID token
 * only when SdkInfo yields a client id.
 */
package google.login;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import sdk.config.SdkInfo;

public final class GoogleSignInConfig {
    // Sign-in options, built on first access
    public static final Lazy<GoogleSignInOptions> signInOptions = LazyKt.lazy(SignInOptionsInitializer.instance);

    /**
     * Delegates to readClientId; the initializer reads the client id through this method.
     */
    public static final String resolveClientId(SdkInfo sdkInfo) {
        return readClientId(sdkInfo);
    }

    /**
     * Looks the client id up in SdkInfo under p_google_client_id, with googleServerClientId and
     * googleClientId passed as alternate keys.
     */
    public static final String readClientId(SdkInfo sdkInfo) {
        return sdkInfo.getPropertyWithAlternates("p_google_client_id", "", "googleServerClientId", "googleClientId");
    }

    public static final class SignInOptionsInitializer extends Lambda<GoogleSignInOptions> implements Function0<GoogleSignInOptions> {
        public static final SignInOptionsInitializer instance = new SignInOptionsInitializer();

        public SignInOptionsInitializer() {
            super(0);
        }

        @Override
        public final GoogleSignInOptions invoke() {
            String clientId = GoogleSignInConfig.resolveClientId(SdkInfo.INSTANCE);
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestProfile();
            // An ID token is only requested when a client id is configured
            if (!StringsKt.isBlank(clientId)) {
                builder.requestIdToken(clientId);
            }
            return builder.build();
        }
    }

    /**
     * The availability check and the sign-in intent both read this value, so both clients are
     * built from the same options.
     */
    public static final GoogleSignInOptions getSignInOptions() {
        return signInOptions.getValue();
    }
}
