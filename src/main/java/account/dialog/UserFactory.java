/*
 * Provides static entry points that turn login responses into AuthUser objects through
 * UserBuilder, plus checks on an existing user. Each creator picks the account type, seeds any
 * caller-supplied fields and then lets applyLoginResult overlay the server data.
 */
package account.dialog;

import app.share.model.AuthUser;
import app.share.model.LoginResult;
import app.share.model.UserInfo;
import app.utils.StringCryptoKt;

import kotlin.text.StringsKt;

public final class UserFactory {

    // Account type 1 is the guest account.
    public static final AuthUser createFromLoginResult(LoginResult loginResult) {
        return new UserBuilder(1).applyLoginResult(loginResult).toUser();
    }

    // Account type 2 is the email account.
    public static final AuthUser createFromEmail(String email,
                                                 String password,
                                                 LoginResult loginResult) {
        UserBuilder userBuilder = new UserBuilder(2);
        // Email and password are set before applyLoginResult, which never touches email or
        // password, so both survive. The password is stored exactly as toSecretContent returns it.
        userBuilder.setEmail(email);
        userBuilder.setPassword(StringCryptoKt.toSecretContent(password));
        userBuilder.applyLoginResult(loginResult);
        return userBuilder.toUser();
    }

    public static final AuthUser createFromChannel(int accountType,
                                                   String channelUserInfo,
                                                   LoginResult loginResult) {
        UserBuilder userBuilder = new UserBuilder(accountType);
        // A blank channel string leaves extraInfo at "", and a non-null extData in the login
        // result's user info still replaces it afterwards.
        if (!StringsKt.isBlank(channelUserInfo)) {
            userBuilder.setExtraInfo(channelUserInfo);
        }
        userBuilder.applyLoginResult(loginResult);
        return userBuilder.toUser();
    }

    public static final AuthUser updateUser(AuthUser authUser,
                                            UserInfo userInfo) {
        // Keeps everything from authUser and overlays only the positive or non-blank user info
        // fields.
        return new UserBuilder(authUser).applyUserInfo(userInfo).toUser();
    }

    public static final boolean isValidUser(AuthUser authUser) {
        return authUser != null &&
                !StringsKt.isBlank(authUser.getTokenId()) &&
                !StringsKt.isBlank(authUser.getAuthUserId());
    }

    public static final boolean isNotGuestUser(AuthUser user) {
        return user.getType() != 1;
    }

    /**
     * The expire timestamp is treated as seconds: an expiry of 100 becomes 100000 before it is
     * compared with the current time in milliseconds.
     */
    public static final boolean isSessionAlive(AuthUser authUser) {
        return authUser != null &&
                !StringsKt.isBlank(authUser.getTokenId()) &&
                authUser.getTokenExpireTimestamp() * 1000 > System.currentTimeMillis();
    }
}
