package account.dialog;

import app.account.AccountErrors;

import h.d0.d.l_2;
import h.j0.r;
import h.m_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountValidator {
    public static final AccountValidator INSTANCE = new AccountValidator();

    public final m_2<Integer, String> validateEmail(String email) {
        l_2.e(email, "email");
        Matcher matcher = Pattern.compile("(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)").matcher(email);
        // The r.z check comes first, so that input gets the empty-input error instead of the
        // format error.
        return r.z(email) ? AccountErrors.INSTANCE.getEmptyInputError() : (!matcher.matches() ? AccountErrors.INSTANCE.getInvalidFormatError() : AccountErrors.INSTANCE.getOkResult());
    }

    public final m_2<Integer, String> validatePassword(String password) {
        l_2.e(password, "password");
        boolean z = r.z(password);
        // Login passwords must be 4 to 30 characters inclusive, counted as UTF-16 units.
        return z ? AccountErrors.INSTANCE.getEmptyPasswordError() : (password.length() < 4 ? AccountErrors.INSTANCE.getPasswordTooShortError() : password.length() > 30 ? AccountErrors.INSTANCE.getPasswordTooLongError() : AccountErrors.INSTANCE.getOkResult());
    }

    public final m_2<Integer, String> validateVerifyCode(String code) {
        l_2.e(code, "code");
        // Any code of 4 or more characters passes; there is no upper limit and no digit check.
        return r.z(code) || code.length() < 4 ? AccountErrors.INSTANCE.getCodeInvalidError() : AccountErrors.INSTANCE.getOkResult();
    }

    public final m_2<Integer, String> validateNewPassword(String password) {
        l_2.e(password, "password");
        // Stricter than validatePassword: 6 to 18 characters, so 5 is too short and 19 is too
        // long.
        return r.z(password) ? AccountErrors.INSTANCE.getEmptyPasswordError() : (password.length() < 6 ? AccountErrors.INSTANCE.getPasswordTooShortError() : password.length() > 18 ? AccountErrors.INSTANCE.getPasswordTooLongError() : AccountErrors.INSTANCE.getOkResult());
    }
}
