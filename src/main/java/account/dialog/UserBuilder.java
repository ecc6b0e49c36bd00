/*
 * Collects the fields of an AuthUser in mutable form so that login responses can be merged into
 * them before one AuthUser is built. A builder starts either empty for an account type or as a
 * copy of an existing AuthUser. applyLoginResult, applyUserInfo or applyUser then overlay new
 * values, and toUser emits the result. The apply methods mostly overwrite a field only when the
 * incoming value is positive or non-blank, so data missing from a response keeps what the builder
 * already holds. Every apply method returns this so calls can be chained.
 */
package account.dialog;

import app.share.model.AccessToken;
import app.share.model.AuthUser;
import app.share.model.LoginResult;
import app.share.model.UserInfo;
import app.utils.JsonUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UserBuilder {
    /**
     * These start as "" so an untouched builder still holds non-null ids, while loginTime and
     * expiresAt start at 0 and newUser at false.
     */
    public String accountId = "";
    public String userId = "";
    public int userType;
    public boolean active;
    public String accessToken;
    public String nickname;
    public String email;
    public String password;
    public String phone;
    public String extraInfo;
    public long loginTime;
    public long expiresAt;
    public boolean newUser;

    public UserBuilder(int userType) {
        this.userType = userType;
        // A new builder is active by default, and nothing in this class sets active to false.
        this.active = true;
        this.accessToken = "";
        this.nickname = "";
        this.email = "";
        this.password = "";
        this.phone = "";
        this.extraInfo = "";
    }

    public UserBuilder(AuthUser user) {
        // Delegating first resets every string to "" and active to true, so active is never copied
        // from the source user.
        this(user.getType());
        this.accountId = user.getAuthUserId();
        this.userId = user.getCpUid();
        this.accessToken = user.getTokenId();
        this.loginTime = user.getTokenCreateTimestamp();
        this.expiresAt = user.getTokenExpireTimestamp();
        this.newUser = user.isNew();
        this.nickname = user.getShowName();
        this.email = user.getEmail();
        this.password = user.getPassword();
        this.phone = user.getPhone();
        this.extraInfo = user.getExtJson();
    }

    public final UserBuilder applyLoginResult(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        if (token != null) {
            // A uid of 0 or below counts as absent: uid 0 keeps the current accountId, while uid
            // 42 sets it to "42".
            if (token.getUid() > 0) {
                this.accountId = String.valueOf(token.getUid());
            }
            if (!StringsKt.isBlank(token.getTokenId())) {
                this.accessToken = token.getTokenId();
            }
            if (token.getCreateTime() > 0) {
                this.loginTime = token.getCreateTime();
            }
            if (token.getExpireTime() > 0) {
                this.expiresAt = token.getExpireTime();
            }
            // Unlike the fields above, newUser is always taken from a present token, even when it
            // is false.
            this.newUser = token.isNewUser();
        }
        // A missing token or user info is skipped, so a result with neither returns the builder
        // unchanged.
        UserInfo userInfo = loginResult.getUserInfo();
        if (userInfo != null) {
            applyUserInfo(userInfo);
        }
        return this;
    }

    public final UserBuilder applyUserInfo(UserInfo userInfo) {
        if (userInfo.getCpUid() > 0) {
            this.userId = String.valueOf(userInfo.getCpUid());
        }
        if (!StringsKt.isBlank(userInfo.getShowName())) {
            this.nickname = userInfo.getShowName();
        }
        // The phone is numeric here and is stored as its decimal string in phone; 0 or below
        // leaves phone unchanged.
        if (userInfo.getPhone() > 0) {
            this.phone = String.valueOf(userInfo.getPhone());
        }
        Object extData = userInfo.getExtData();
        if (extData != null) {
            // Any non-null extData replaces extraInfo, including a value set earlier through
            // setExtraInfo.
            this.extraInfo = JsonUtils.toJson(extData);
        }
        return this;
    }

    public final UserBuilder applyUser(AuthUser loggedInUser) {
        // accountId, userType, newUser and active are forced on every call, while the remaining
        // fields follow the blank or non-positive skip rule.
        this.accountId = loggedInUser.getAuthUserId();
        this.newUser = false;
        this.active = true;
        this.userType = loggedInUser.getType();
        if (!StringsKt.isBlank(loggedInUser.getCpUid())) {
            this.userId = loggedInUser.getCpUid();
        }
        if (!StringsKt.isBlank(loggedInUser.getTokenId())) {
            this.accessToken = loggedInUser.getTokenId();
        }
        if (loggedInUser.getTokenCreateTimestamp() > 0) {
            this.loginTime = loggedInUser.getTokenCreateTimestamp();
        }
        if (loggedInUser.getTokenExpireTimestamp() > 0) {
            this.expiresAt = loggedInUser.getTokenExpireTimestamp();
        }
        if (!StringsKt.isBlank(loggedInUser.getShowName())) {
            this.nickname = loggedInUser.getShowName();
        }
        if (!StringsKt.isBlank(loggedInUser.getEmail())) {
            this.email = loggedInUser.getEmail();
        }
        if (!StringsKt.isBlank(loggedInUser.getPassword())) {
            this.password = loggedInUser.getPassword();
        }
        if (!StringsKt.isBlank(loggedInUser.getPhone())) {
            this.phone = loggedInUser.getPhone();
        }
        if (!StringsKt.isBlank(loggedInUser.getExtJson())) {
            this.extraInfo = loggedInUser.getExtJson();
        }
        return this;
    }

    public final AuthUser toUser() {
        // Arguments are positional, so their order must match the AuthUser constructor; swapping
        // two fields of the same type here would compile and silently exchange their values.
        return new AuthUser(
                this.accountId,
                this.userId,
                this.userType,
                this.active,
                this.accessToken,
                this.loginTime,
                this.expiresAt,
                this.newUser,
                this.nickname,
                this.email,
                this.password,
                this.phone,
                this.extraInfo);
    }

    public final void setEmail(String email) {
        // Rejects null, which keeps the non-null defaults set in the constructor.
        Intrinsics.checkNotNullParameter(email, "<set-?>");
        this.email = email;
    }

    public final void setExtraInfo(String extraInfo) {
        Intrinsics.checkNotNullParameter(extraInfo, "<set-?>");
        this.extraInfo = extraInfo;
    }

    public final void setPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "<set-?>");
        this.password = password;
    }
}
