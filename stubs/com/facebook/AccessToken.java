/*
 * Stand-in for the Facebook SDK's AccessToken. The stand-in LoginManager makes it from the login
 * result the host supplied; besides the token, user id, granted permissions and expiry it keeps
 * that user's profile fields, which the stand-in GraphRequest answers "me" requests from.
 */
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;
    private final JSONObject user;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires, JSONObject user) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        this.expires = new Date(expires.getTime());
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** The profile fields of the user, as given at login. */
    JSONObject getUser() {
        return user;
    }
}
