/*
 * Holds the profile and tokens of a Facebook login and exposes them as key maps. The id is fixed
 * at construction, while the name and both tokens can be replaced through setters that reject
 * null. equals and hashCode both cover all four fields, giving value semantics.
 */
package app.facebook.login;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class FacebookUserInfo {
    public final String facebookId;
    public String authToken;
    public String nickname;
    public String businessToken;

    public FacebookUserInfo(String facebookId, String name, String accessToken, String businessToken) {
        Intrinsics.checkNotNullParameter(facebookId, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(businessToken, "tokenForBusiness");
        this.facebookId = facebookId;
        this.nickname = name;
        this.authToken = accessToken;
        this.businessToken = businessToken;
    }

    // Defaults the parameters whose bit is set in the mask to "".
    public FacebookUserInfo(String id, String name, String accessToken, String businessToken, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 defaults name, bit 4 accessToken and bit 8 businessToken, while id has no bit and
        // is always taken as given. For a mask of 6, name and accessToken become "" and
        // businessToken is kept.
        this(id, (defaultsMask & 2) != 0 ? "" : name, (defaultsMask & 4) != 0 ? "" : accessToken, (defaultsMask & 8) != 0 ? "" : businessToken);
    }

    public final Map<String, Object> toProfileMap() {
        // The facebook_id entry takes its value from businessToken, and facebookId is put in
        // neither map.
        return MapsKt.mapOf(
                TuplesKt.to("facebook_id", this.businessToken),
                TuplesKt.to("nickname", this.nickname),
                TuplesKt.to("auth_token", this.authToken)
        );
    }

    public final Map<String, Object> toUidMap() {
        // Carries the same values as toProfileMap under the keys uid, name and auth_token, with
        // uid taken from businessToken.
        return MapsKt.mapOf(
                TuplesKt.to("uid", this.businessToken),
                TuplesKt.to("name", this.nickname),
                TuplesKt.to("auth_token", this.authToken)
        );
    }

    public final void setAuthToken(String authToken) {
        Intrinsics.checkNotNullParameter(authToken, "<set-?>");
        this.authToken = authToken;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setBusinessToken(String businessToken) {
        Intrinsics.checkNotNullParameter(businessToken, "<set-?>");
        this.businessToken = businessToken;
    }

    public String toString() {
        // Prints all four fields, tokens included.
        return "FacebookUserInfo(id=" + this.facebookId + ", name=" + this.nickname + ", accessToken=" + this.authToken + ", tokenForBusiness=" + this.businessToken + ")";
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FacebookUserInfo) {
                FacebookUserInfo otherInfo = (FacebookUserInfo) other;
                // Compares all four fields with null-safe equality; the same reference returns
                // true without any field checks.
                if (!Intrinsics.areEqual(this.facebookId, otherInfo.facebookId) || !Intrinsics.areEqual(this.nickname, otherInfo.nickname) || !Intrinsics.areEqual(this.authToken, otherInfo.authToken) || !Intrinsics.areEqual(this.businessToken, otherInfo.businessToken)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        String idValue = this.facebookId;

        int businessHash = 0;
        // Folds the fields as ((id*31 + name)*31 + authToken)*31 + businessToken, counting null as
        // 0 and letting int overflow wrap. Field hashes 1, 2, 3 and 4 give 31, 1023, 31806 and
        // finally 31810.
        int idHash = (idValue != null ? idValue.hashCode() : 0) * 31;
        String nameValue = this.nickname;
        int nameHash = (idHash + (nameValue != null ? nameValue.hashCode() : 0)) * 31;
        String tokenValue = this.authToken;
        int tokenHash = (nameHash + (tokenValue != null ? tokenValue.hashCode() : 0)) * 31;
        String businessValue = this.businessToken;
        if (businessValue != null) {
            businessHash = businessValue.hashCode();
        }

        return tokenHash + businessHash;
    }
}
