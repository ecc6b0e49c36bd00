/*
 * Builds the GoogleSignInOptions shared by every sign-in client in this package, lazily through
 * SignInOptionsInitializer. The options always ask for the basic profile, and ask for an ID token
 * only when SdkInfo yields a client id.
 */
package google.login;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import h.d0.d.n;
import h.f_2;
import h.h_2;
import h.j0.r;

import sdk.config.SdkInfo;

public final class GoogleSignInConfig {
    // Sign-in options, built on first access
    public static final f_2 signInOptions = h_2.b(SignInOptionsInitializer.instance);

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

    public static final class SignInOptionsInitializer extends n<GoogleSignInOptions> implements h.d0.c.a<GoogleSignInOptions> {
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
            if (!r.z(clientId)) {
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
        return (GoogleSignInOptions) signInOptions.getValue();
    }
}
