/*
 * Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for (basic profile, and
 * an ID token for a server client id). The stand-in client puts these into its sign-in Intent.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** The user id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(true, null);

    final boolean profileRequested;
    final String serverClientId;

    private GoogleSignInOptions(boolean profileRequested, String serverClientId) {
        this.profileRequested = profileRequested;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean profileRequested;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.profileRequested = options.profileRequested;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestProfile() {
            this.profileRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(profileRequested, serverClientId);
        }
    }
}
