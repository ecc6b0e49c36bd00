/*
 * Supplies the fixed account-category errors that the login code reports.
 */
package google.login;

import kotlin.Pair;

import sdk.config.StateCodes;

public final class LoginErrors {
    public static final LoginErrors INSTANCE = new LoginErrors();
    /**
     * INSTANCE is declared first so that it already exists when these static initializers call
     * createError on it.
     */
    public static final Pair<Integer, String> serviceMissingError = LoginErrors.INSTANCE.createError(50);
    public static final Pair<Integer, String> devConfigError = LoginErrors.INSTANCE.createError(10);
    public static final Pair<Integer, String> invalidAccountError = LoginErrors.INSTANCE.createError(5);

    /**
     * Every error comes from ACCOUNT_CODE.toResult, with the given sub value and 4 as its second
     * argument.
     */
    public final Pair<Integer, String> createError(int sub) {
        return StateCodes.StateCategory.ACCOUNT_CODE.toResult(sub, 4);
    }

    public final Pair<Integer, String> getServiceMissingError() {
        return serviceMissingError;
    }

    public final Pair<Integer, String> getInvalidAccountError() {
        return invalidAccountError;
    }

    public final Pair<Integer, String> getDevConfigError() {
        return devConfigError;
    }
}
