/*
 * Stand-in for the Facebook SDK's LoginManager. No Facebook service is on these machines:
 * logInWithReadPermissions starts an Intent (action ACTION_LOGIN, this app's package, the asked
 * permissions in the string-list extra "permissions") for result with
 * CallbackManagerImpl.LOGIN_REQUEST_CODE, and the host (a test or the example game) answers it by
 * handing a result Intent to CallbackManager.onActivityResult:
 * - RESULT_OK with string extras "id" (user id), "name" and "token" (access token; a random one
 *   when left out) logs that user in. Other string extras (e.g. "token_for_business", "gender")
 *   join the profile the Graph stand-in answers from, "friends" may hold a JSON array of friends,
 *   "permissions" (string list) the granted permissions (default: those asked for) and
 *   "expires_in" (long, seconds) the token lifetime (default 60 days). Without a
 *   "token_for_business" one is derived from the user id.
 * - A string extra "error" fails the login with that message.
 * - Anything else (no "id", RESULT_CANCELED, no Intent) cancels it.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LoginManager {
    static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    private static final long DEFAULT_EXPIRES_IN_SECONDS = 60L * 24L * 60L * 60L;
    private static final LoginManager INSTANCE = new LoginManager();
    /** Result extras that are not profile fields. */
    private static final List<String> NOT_PROFILE_KEYS = Arrays.asList("token", "friends", "permissions", "expires_in");

    private volatile List<String> askedPermissions = new ArrayList<>();

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        List<String> asked = permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions);
        askedPermissions = asked;
        Intent intent = new Intent(ACTION_LOGIN).setPackage(activity.getPackageName());
        intent.putStringArrayListExtra("permissions", new ArrayList<>(asked));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("The CallbackManager must come from CallbackManager.Factory.create()");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        onLoginResult(resultCode, data, callback);
                        return true;
                    }
                });
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        String error = extras.getString("error");
        if (error != null) {
            callback.onError(new FacebookException(error));
            return;
        }
        String userId = extras.getString("id");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(userId)) {
            callback.onCancel();
            return;
        }
        JSONObject user = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                if (NOT_PROFILE_KEYS.contains(key)) {
                    continue;
                }
                String value = extras.getString(key);
                if (value != null) {
                    user.put(key, value);
                }
            }
            if (!user.has("token_for_business")) {
                user.put("token_for_business", UUID.nameUUIDFromBytes(
                        ("business:" + userId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
            }
            String friends = extras.getString("friends");
            if (friends != null) {
                user.put("friends", new JSONArray(friends));
            }
        } catch (JSONException e) {
            callback.onError(new FacebookException("Unreadable login result: " + e.getMessage()));
            return;
        }
        String token = extras.getString("token");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        List<String> granted = extras.getStringArrayList("permissions");
        long expiresIn = extras.getLong("expires_in", DEFAULT_EXPIRES_IN_SECONDS);
        AccessToken accessToken = new AccessToken(token, userId,
                granted != null ? granted : askedPermissions,
                new Date(System.currentTimeMillis() + expiresIn * 1000L), user);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
