/*
 * Result of a login read from JSON, bundling an AccessToken, a UserInfo and a certification
 * string. The no-argument constructor leaves all three null, so any part missing from the JSON
 * stays null and callers must check before use. Equality and hashing delegate to the nested
 * objects.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public final class LoginResult implements Serializable {

    /**
     * Gson reads the token from either access_token or accesstoken but writes only access_token;
     * if both keys appear, the one read last wins.
     */
    @SerializedName(value = "access_token", alternate = "accesstoken")
    public final AccessToken accessToken;

    @SerializedName("userinfo")
    public final UserInfo userInfo;

    @SerializedName("certification")
    public final String certification;

    public LoginResult() {
        this(null, null, null);
    }

    public LoginResult(AccessToken accessToken, UserInfo userInfo, String certification) {
        this.accessToken = accessToken;
        this.userInfo = userInfo;
        this.certification = certification;
    }

    public final AccessToken getAccessToken() {
        return accessToken;
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof LoginResult)) {
            return false;
        }

        final LoginResult that = (LoginResult) o;
        return Objects.equals(accessToken, that.accessToken) &&
                Objects.equals(userInfo, that.userInfo) &&
                Objects.equals(certification, that.certification);
    }

    /**
     * Relies on AccessToken and UserInfo keeping hashCode consistent with their equals.
     */
    @Override
    public int hashCode() {
        // A null part contributes 0, so a result built with the no-argument constructor hashes to
        // 0.
        int result = (accessToken != null ? accessToken.hashCode() : 0);
        result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
        result = 31 * result + (certification != null ? certification.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginResult(" +
                "accessToken=" + accessToken +
                ", userInfo=" + userInfo +
                ", certification=" + certification +
                ")";
    }

}
