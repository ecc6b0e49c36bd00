/*
 * Immutable value holding the fields of an access token, each mapped to its JSON key by a Gson
 * @SerializedName annotation. The no-argument constructor fills zeros, empty strings and false, so
 * when Gson builds an instance through it, keys missing from the JSON keep those defaults.
 * Equality and hashing cover all eight fields, and Serializable lets the token be serialized as
 * part of a LoginResult.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public final class AccessToken implements Serializable {

    @SerializedName("appId")
    public final long appId;
    @SerializedName("uid")
    public final long uid;
    @SerializedName("cpUid")
    public final long cpUid;
    @SerializedName("createTime")
    public final long createTime;
    @SerializedName("deviceId")
    public final String deviceId;
    @SerializedName("expireTime")
    public final long expireTime;
    /**
     * Stored under the JSON key "id" while the Java field is tokenId, so renaming the field leaves
     * the JSON format unchanged as long as the annotation stays.
     */
    @SerializedName("id")
    public final String tokenId;
    @SerializedName("newUser")
    public final boolean newUser;

    public AccessToken() {
        this(0, 0, 0, 0, "", 0, "", false);
    }

    public AccessToken(long appId, long uid, long cpUid, long createTime, String deviceId, long expireTime, String id, boolean newUser) {
        this.appId = appId;
        this.uid = uid;
        this.cpUid = cpUid;
        this.createTime = createTime;
        this.deviceId = deviceId;
        this.expireTime = expireTime;
        this.tokenId = id;
        this.newUser = newUser;
    }


    public final long getCreateTime() {
        return createTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final String getTokenId() {
        return tokenId;
    }

    public final boolean isNewUser() {
        return newUser;
    }

    public final long getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AccessToken)) {
            return false;
        }

        final AccessToken that = (AccessToken) o;
        // Compares field by field; the two strings go through Objects.equals, so a null on either
        // side compares without throwing and two nulls count as equal.
        return appId == that.appId &&
                uid == that.uid &&
                cpUid == that.cpUid &&
                createTime == that.createTime &&
                Objects.equals(deviceId, that.deviceId) &&
                expireTime == that.expireTime &&
                Objects.equals(tokenId, that.tokenId) &&
                newUser == that.newUser;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value with multiplier 31, in the same order equals
        // checks them, and null strings add 0. Long.hashCode xors the high and low 32 bits, so an
        // id such as 5 contributes 5.
        int result = Long.hashCode(appId);
        result = 31 * result + Long.hashCode(uid);
        result = 31 * result + Long.hashCode(cpUid);
        result = 31 * result + Long.hashCode(createTime);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + Long.hashCode(expireTime);
        result = 31 * result + (tokenId != null ? tokenId.hashCode() : 0);
        result = 31 * result + (newUser ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AccessToken(" +
                "appId=" + appId +
                ", uid=" + uid +
                ", cpUid=" + cpUid +
                ", createTime=" + createTime +
                ", deviceId=" + deviceId +
                ", expireTime=" + expireTime +
                ", id=" + tokenId +
                ", newUser=" + newUser +
                ")";
    }


}
