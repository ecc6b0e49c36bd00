/*
 * Stand-in for the Facebook SDK's GraphRequest: no Graph API is reachable here, so "me" and
 * "my friends" requests are answered from the profile kept in the AccessToken they are made with
 * (what the host supplied at login). A "me" answer holds "id" and each field named in the
 * "fields" parameter that the profile has ("name" when no fields are asked for); the friends
 * answer is the profile's "friends" array (empty when none was given). A missing or expired token
 * answers a request error. Answers are delivered on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback,
                         GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public GraphRequestAsyncTask executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
        return new GraphRequestAsyncTask(this);
    }

    private void deliver() {
        FacebookRequestError error = null;
        JSONObject me = null;
        JSONArray friends = null;
        if (accessToken == null || accessToken.isExpired()) {
            error = new FacebookRequestError(190, "An active access token is needed");
        } else {
            JSONObject user = accessToken.getUser();
            try {
                if (arrayCallback != null) {
                    friends = user.optJSONArray("friends");
                    if (friends == null) {
                        friends = new JSONArray();
                    }
                } else {
                    me = new JSONObject().put("id", accessToken.getUserId());
                    String fields = parameters.getString("fields");
                    for (String field : (fields == null ? "name" : fields).split(",")) {
                        String name = field.trim();
                        if (!name.isEmpty() && !"id".equals(name) && user.has(name)) {
                            me.put(name, user.get(name));
                        }
                    }
                }
            } catch (JSONException e) {
                me = null;
                friends = null;
                error = new FacebookRequestError(100, String.valueOf(e.getMessage()));
            }
        }
        GraphResponse response = new GraphResponse(error);
        if (arrayCallback != null) {
            arrayCallback.onCompleted(friends, response);
        } else if (objectCallback != null) {
            objectCallback.onCompleted(me, response);
        }
    }
}
