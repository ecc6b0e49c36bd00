/*
 * Builds the (code, message) pairs that AccountValidator and other account code return.
 * Account-specific errors go through ACCOUNT_CODE.toResult with a per-error code. The OK and
 * default pairs come straight from StateCodes.
 */
package app.account;

import sdk.config.StateCodes;
import kotlin.Pair;

public final class AccountErrors {
    public static final AccountErrors INSTANCE;

    static {
        INSTANCE = new AccountErrors();
    }

    public static final Pair<Integer, String> getErrorByCode(int code) {
        // Every account error below calls this with the same second argument, so only the first
        // argument tells the errors apart.
        return StateCodes.StateCategory.ACCOUNT_CODE.toResult(code, 1);
    }

    public static final Pair<Integer, String> getDefaultError() {
        return StateCodes.state400();
    }

    public static final Pair<Integer, String> getCodeInvalidError() {
        return getErrorByCode(28);
    }

    public static final Pair<Integer, String> getPasswordTooLongError() {
        return getErrorByCode(26);
    }

    public static final Pair<Integer, String> getPasswordInvalidError() {
        return getErrorByCode(27);
    }

    public static final Pair<Integer, String> getPasswordTooShortError() {
        return getErrorByCode(25);
    }

    public static final Pair<Integer, String> getEmptyPasswordError() {
        return getErrorByCode(23);
    }

    public static final Pair<Integer, String> getInvalidFormatError() {
        return getErrorByCode(22);
    }

    public static final Pair<Integer, String> getEmptyInputError() {
        return getErrorByCode(21);
    }

    public static final Pair<Integer, String> getNotLoggedInError() {
        return getErrorByCode(1);
    }

    public static final Pair<Integer, String> getOkResult() {
        return StateCodes.state0();
    }
}
