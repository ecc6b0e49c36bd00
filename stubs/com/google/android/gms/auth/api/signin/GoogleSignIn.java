/*
 * Stand-in for Google Sign-In's GoogleSignIn entry point. No Google account service is on these
 * machines: the account comes from the result Intent that the host (a test or the example game)
 * delivers for the sign-in Intent, with the string extras "id", "displayName" and "idToken".
 * A result with no "id" (or no Intent) fails with ApiException(12501, cancelled); an int extra
 * "statusCode" makes it fail with that code instead. The last account signed in is kept in memory
 * until signOut.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra("statusCode")) {
            return Tasks.forException(new ApiException(
                    data.getIntExtra("statusCode", GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        }
        String id = data == null ? null : data.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                id, data.getStringExtra("displayName"), data.getStringExtra("idToken"));
        lastSignedInAccount = account;
        return Tasks.forResult(account);
    }

    static void forgetAccount() {
        lastSignedInAccount = null;
    }
}
