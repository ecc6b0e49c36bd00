/*
 * Holds the id, display name and ID token of one Google account, with two map views that use
 * different key names, and equality based on the values.
 */
package google.login;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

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
        return MapsKt.mapOf(TuplesKt.to("google_user_id", this.userId), TuplesKt.to("google_nickname", this.displayName), TuplesKt.to("id_token", this.idToken));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("uid", this.userId), TuplesKt.to("name", this.displayName), TuplesKt.to("auth_token", this.idToken));
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be a GoogleUserInfo
        // whose three fields all match under Intrinsics.areEqual.
        if (this != obj) {
            if (obj instanceof GoogleUserInfo) {
                GoogleUserInfo googleUserInfo = (GoogleUserInfo) obj;
                if (Intrinsics.areEqual(this.userId, googleUserInfo.userId) && Intrinsics.areEqual(this.displayName, googleUserInfo.displayName) && Intrinsics.areEqual(this.idToken, googleUserInfo.idToken)) {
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
        int idTokenHash = 0;
        String userId = this.userId;
        int hashCode = (userId != null ? userId.hashCode() : 0) * 31;
        String displayName = this.displayName;
        hashCode = (hashCode + (displayName != null ? displayName.hashCode() : 0)) * 31;
        String idToken = this.idToken;
        if (idToken != null) {
            idTokenHash = idToken.hashCode();
        }
        return hashCode + idTokenHash;
    }

    @Override
    public String toString() {
        return "GoogleUserInfo(id=" + this.userId + ", name=" + this.displayName + ", token=" + this.idToken + ")";
    }
}
