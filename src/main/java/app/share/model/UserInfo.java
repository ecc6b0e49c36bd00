/*
 * Holds a user's numeric ids, display name, phone number and an untyped extra-data object, mapped
 * by Gson under the listed keys. The no-argument constructor goes through the mask constructor
 * with every default chosen. equals, hashCode and toString cover all five fields.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserInfo implements Serializable {
    @SerializedName("uid")
    public final long uid;
    @SerializedName("cpUid")
    public final long cpUid;
    @SerializedName("showName")
    public final String showName;
    /**
     * Stored as a long, so a phone string with leading zeros or a plus sign cannot keep that form
     * here.
     */
    @SerializedName("phone")
    public final long phone;
    /**
     * Typed as Object, so Gson fills it with its generic tree types (maps, lists, strings,
     * numbers, booleans), and equality follows whatever type it ends up holding.
     */
    @SerializedName("extData")
    public final Object extData;

    public UserInfo() {
        // Mask 31 is 1 + 2 + 4 + 8 + 16, so all five defaults apply. uid, cpUid and phone become
        // 0, showName becomes "" rather than null, and extData becomes null.
        this(0, 0, null, 0, null, 31, null);
    }

    public UserInfo(final long uid, final long cpUid, final String showName, final long phone, final Object extData) {
        this.uid = uid;
        this.cpUid = cpUid;
        this.showName = showName;
        this.phone = phone;
        this.extData = extData;
    }

    /**
     * Default-argument constructor: each set bit of the mask replaces the matching argument
     * with its default (0, "" or null).
     */
    public UserInfo(long uid, long cpUid, String showName, long phone, Object extData, int mask, DefaultConstructorMarker marker) {
        // Example: mask 4 replaces only showName with "" and keeps the other four arguments as
        // passed.
        this((mask & 1) != 0 ? 0 : uid, (mask & 2) != 0 ? 0 : cpUid, (mask & 4) != 0 ? "" : showName, (mask & 8) != 0 ? 0 : phone, (mask & 16) != 0 ? null : extData);
    }

    public final long getCpUid() {
        return this.cpUid;
    }

    public final Object getExtData() {
        return this.extData;
    }

    public final long getPhone() {
        return this.phone;
    }

    public final String getShowName() {
        return this.showName;
    }

    public final long getUid() {
        return this.uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserInfo) {
                UserInfo that = (UserInfo) o;
                if (this.uid == that.uid && this.cpUid == that.cpUid && Objects.equals(this.showName, that.showName)
                        && this.phone == that.phone && Objects.equals(this.extData, that.extData)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String toString() {
        return "UserInfo(uid=" + this.uid + ", cpUid=" + this.cpUid + ", showName=" + this.showName + ", phone=" + this.phone + ", extData=" + this.extData + ")";
    }

    public int hashCode() {
        String showName = this.showName;
        // Follows declaration order: uid, cpUid, showName, phone, extData. Each long goes through
        // Long.hashCode and a null adds 0.
        int hashCode = ((((Long.hashCode(this.uid) * 31) + Long.hashCode(this.cpUid)) * 31) + (showName != null ? showName.hashCode() : 0)) * 31;
        Object extData = this.extData;
        return ((hashCode + Long.hashCode(this.phone)) * 31) + (extData != null ? extData.hashCode() : 0);
    }
}
