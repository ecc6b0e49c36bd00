/*
 * Holds the id, display name and ID token of one Google account, with two map views that use
 * different key names, and equality based on the values.
 */
package google.login;

import h.d0.d.l_2;
import h.s;
import h.y.g0;

import java.util.Map;

public final class GoogleUserInfo {
    public String displayName;
    public String idToken;
    public final String userId;

    public GoogleUserInfo(String id, String name, String token) {
        this.userId = id;
        this.displayName = name;
        this.idToken = token;
    }

    public final Map<String, Object> toGoogleMap() {
        return g0.l(s.a("google_user_id", this.userId), s.a("google_nickname", this.displayName), s.a("id_token", this.idToken));
    }

    public final Map<String, Object> toMap() {
        return g0.l(s.a("uid", this.userId), s.a("name", this.displayName), s.a("auth_token", this.idToken));
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be a GoogleUserInfo
        // whose three fields all match under l_2.a.
        if (this != obj) {
            if (obj instanceof GoogleUserInfo) {
                GoogleUserInfo googleUserInfo = (GoogleUserInfo) obj;
                if (l_2.a(this.userId, googleUserInfo.userId) && l_2.a(this.displayName, googleUserInfo.displayName) && l_2.a(this.idToken, googleUserInfo.idToken)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (userId*31 + displayName)*31 + idToken, counting null as 0. For
        // example, userId "a" (hash 97) with the other two null gives 97*31*31 = 93217.
        int i = 0;
        String str = this.userId;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.displayName;
        hashCode = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.idToken;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "GoogleUserInfo(id=" + this.userId + ", name=" + this.displayName + ", token=" + this.idToken + ")";
    }
}
