package app.account;

import sdk.config.StateCodes;
import h.m_2;

public final class AccountErrors {
    public static final AccountErrors INSTANCE;

    static {
        AccountErrors accountErrors = new AccountErrors();
        INSTANCE = accountErrors;
    }

    /**
     * Codes are taken from the ACCOUNT_CODE category, with 1 passed unchanged for every code.
     */
    public final m_2<Integer, String> getErrorByCode(int code) {
        return StateCodes.StateCategory.ACCOUNT_CODE.toResult(code, 1);
    }

    public final m_2<Integer, String> getDefaultError() {
        return StateCodes.Companion.state400();
    }

    /**
     * The numbers below are codes within the ACCOUNT_CODE category and must stay in step with
     * StateCodes.
     */
    public final m_2<Integer, String> getCodeInvalidError() {
        return getErrorByCode(28);
    }

    public final m_2<Integer, String> getPasswordTooLongError() {
        return getErrorByCode(26);
    }

    public final m_2<Integer, String> getPasswordInvalidError() {
        return getErrorByCode(27);
    }

    public final m_2<Integer, String> getPasswordTooShortError() {
        return getErrorByCode(25);
    }

    public final m_2<Integer, String> getEmptyPasswordError() {
        return getErrorByCode(23);
    }

    public final m_2<Integer, String> getInvalidFormatError() {
        return getErrorByCode(22);
    }

    public final m_2<Integer, String> getEmptyInputError() {
        return getErrorByCode(21);
    }

    public final m_2<Integer, String> getNotLoggedInError() {
        return getErrorByCode(1);
    }

    /**
     * AccountValidator returns this when an input passes its checks.
     */
    public final m_2<Integer, String> getOkResult() {
        return StateCodes.Companion.state0();
    }
}
