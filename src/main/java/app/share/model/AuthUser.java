/*
 * Holds an authenticated user's identity, token and profile values as final public fields, built
 * either directly or through the mask constructor that fills defaults for omitted arguments. The
 * getters return the fields unchanged. equals and hashCode both cover all thirteen fields in
 * declaration order, so users that are equal also hash alike.
 */
package app.share.model;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthUser {

    /**
     * The mask constructor never checks bit 1, so this field always comes from the caller, even
     * when every other bit is set.
     */
    public final String authUserId;

    /**
     * Held as a string here, while UserInfo keeps its cpUid as a long.
     */
    public final String cpUid;

    /**
     * 用户来源类型
     */
    public final int type;

    public final boolean isLatest;
    /**
     * token id
     */
    public final String tokenId;
    /**
     * token 创建时间
     */
    public final long tokenCreateTimestamp;
    /**
     * token 过期时间
     */
    public final long tokenExpireTimestamp;
    /**
     * 是否是新用户
     */
    public final boolean isNew;

    /**
     * 显示的名字
     */
    public final String showName;

    /**
     * 用户的e-mail
     */
    public final String email;
    /**
     * 用户的密码
     */
    public final String password;
    /**
     * 用户的电话
     */
    public final String phone;
    /**
     * 扩展数据
     */
    public final String extJson;

    /**
     * Stores each argument as given with no checks, so null strings are accepted, and so are any
     * timestamps, including an expiry earlier than the creation time.
     */
    public AuthUser(String authUserId, String cpUid, int type, boolean isLatest, String tokenId, long tokenCreateTimestamp, long tokenExpireTimestamp, boolean isNew, String showName, String email, String password, String phone, String extJson) {
        this.authUserId = authUserId;
        this.cpUid = cpUid;
        this.type = type;
        this.isLatest = isLatest;
        this.tokenId = tokenId;
        this.tokenCreateTimestamp = tokenCreateTimestamp;
        this.tokenExpireTimestamp = tokenExpireTimestamp;
        this.isNew = isNew;
        this.showName = showName;
        this.email = email;
        this.password = password;
        this.phone = phone;
        this.extJson = extJson;
    }

    /**
     * Default-argument constructor: each set bit of the mask replaces the matching argument
     * (from cpUid on) with its default ("", 0 or false).
     */
    public AuthUser(String authUserId, String cpUid, int type, boolean isLatest, String tokenId, long tokenCreateTimestamp, long tokenExpireTimestamp, boolean isNew, String showName, String email, String password, String phone, String extJson, int mask, DefaultConstructorMarker marker) {
        // Example: mask 18 (2 | 16) turns cpUid and tokenId into "" and keeps the other arguments.
        // Numeric defaults are 0 or 0L, boolean defaults are false and string defaults are "",
        // never null.
        this(authUserId, (mask & 2) != 0 ? "" : cpUid, (mask & 4) != 0 ? 0 : type, (mask & 8) != 0 ? false : isLatest, (mask & 16) != 0 ? "" : tokenId, (mask & 32) != 0 ? 0L : tokenCreateTimestamp, (mask & 64) != 0 ? 0L : tokenExpireTimestamp, (mask & 128) != 0 ? false : isNew, (mask & 256) != 0 ? "" : showName, (mask & 512) != 0 ? "" : email, (mask & 1024) != 0 ? "" : password, (mask & 2048) != 0 ? "" : phone, (mask & 4096) != 0 ? "" : extJson);
    }

    public final String getAuthUserId() {
        return this.authUserId;
    }

    public final String getCpUid() {
        return this.cpUid;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getExtJson() {
        return this.extJson;
    }

    public final String getPassword() {
        return this.password;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check answers true at once. instanceof is false for null and for any other
        // class, so both of those fall through to return false.
        if (this != o) {
            if (o instanceof AuthUser) {
                AuthUser that = (AuthUser) o;
                // Strings go through Objects.equals, so two null fields count as equal. The int,
                // long and boolean fields are compared with ==.
                if (Objects.equals(this.authUserId, that.authUserId) && Objects.equals(this.cpUid, that.cpUid)
                        && this.type == that.type && this.isLatest == that.isLatest
                        && Objects.equals(this.tokenId, that.tokenId)
                        && this.tokenCreateTimestamp == that.tokenCreateTimestamp
                        && this.tokenExpireTimestamp == that.tokenExpireTimestamp && this.isNew == that.isNew
                        && Objects.equals(this.showName, that.showName) && Objects.equals(this.email, that.email)
                        && Objects.equals(this.password, that.password) && Objects.equals(this.phone, that.phone)
                        && Objects.equals(this.extJson, that.extJson)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getShowName() {
        return this.showName;
    }

    public final long getTokenCreateTimestamp() {
        return this.tokenCreateTimestamp;
    }

    public int hashCode() {
        String authUserId = this.authUserId;
        int extJsonHash = 0;
        // Each step adds one field's hash and multiplies by 31, and a null string adds 0. Example:
        // with every string null, type 0, both flags false and both timestamps 0, every term is
        // zero and the result is 0.
        int hashCode = (authUserId != null ? authUserId.hashCode() : 0) * 31;
        String cpUid = this.cpUid;
        hashCode = ((hashCode + (cpUid != null ? cpUid.hashCode() : 0)) * 31 + this.type) * 31;
        hashCode = (hashCode + (this.isLatest ? 1 : 0)) * 31;
        String tokenId = this.tokenId;
        // Long.hashCode folds each 64-bit timestamp into an int by xoring its high and low halves.
        hashCode = (((hashCode + (tokenId != null ? tokenId.hashCode() : 0)) * 31 + Long.hashCode(this.tokenCreateTimestamp)) * 31 + Long.hashCode(this.tokenExpireTimestamp)) * 31;
        hashCode = (hashCode + (this.isNew ? 1 : 0)) * 31;
        String showName = this.showName;
        hashCode = (hashCode + (showName != null ? showName.hashCode() : 0)) * 31;
        String email = this.email;
        hashCode = (hashCode + (email != null ? email.hashCode() : 0)) * 31;
        String password = this.password;
        // The password takes part in the hash, as it does in equals, even though toString masks
        // it.
        int hashCode2 = (hashCode + (password != null ? password.hashCode() : 0)) * 31;
        String phone = this.phone;
        int hashCode3 = (hashCode2 + (phone != null ? phone.hashCode() : 0)) * 31;
        String extJson = this.extJson;
        // The last field is added without a trailing multiply by 31, which ends the chain.
        if (extJson != null) {
            extJsonHash = extJson.hashCode();
        }
        return hashCode3 + extJsonHash;
    }

    public final long getTokenExpireTimestamp() {
        return this.tokenExpireTimestamp;
    }

    public final String getTokenId() {
        return this.tokenId;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean isLatest() {
        return this.isLatest;
    }

    public final boolean isNew() {
        return this.isNew;
    }

    /**
     * The label reads "User", not "AuthUser", so log searches need that string. The token and the
     * password are masked, so a logged user gives neither away.
     */
    public String toString() {
        return "User(authUserId=" + this.authUserId + ", cpUid=" + this.cpUid + ", type=" + this.type + ", isLatest=" + this.isLatest + ", tokenId=***, tokenCreateTimestamp=" + this.tokenCreateTimestamp + ", tokenExpireTimestamp=" + this.tokenExpireTimestamp + ", isNew=" + this.isNew + ", showName=" + this.showName + ", email=" + this.email + ", password=***, phone=" + this.phone + ", extJson=" + this.extJson + ")";
    }

}
