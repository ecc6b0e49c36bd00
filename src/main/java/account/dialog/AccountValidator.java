/*
 * Checks account form input and returns a (code, message) pair taken from AccountErrors. The OK
 * pair means the input passed, and any other pair names the first rule it broke. The checks run in
 * a fixed order, and each method returns at the first failure.
 */
package account.dialog;

import app.account.AccountErrors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountValidator {
    public static final AccountValidator INSTANCE = new AccountValidator();

    public static final Pair<Integer, String> validateEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        Matcher matcher = Pattern.compile("(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)").matcher(email);
        // The isBlank check comes first, so that input gets the empty-input error instead of the
        // format error.
        return StringsKt.isBlank(email) ? AccountErrors.INSTANCE.getEmptyInputError() : (!matcher.matches() ? AccountErrors.INSTANCE.getInvalidFormatError() : AccountErrors.INSTANCE.getOkResult());
    }

    public static final Pair<Integer, String> validatePassword(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        // A login password must be 4 to 30 characters inclusive, so length 3 gives too-short and
        // 31 gives too-long. The length counts UTF-16 chars, spaces included.
        return StringsKt.isBlank(password) ? AccountErrors.INSTANCE.getEmptyPasswordError() : (password.length() < 4 ? AccountErrors.INSTANCE.getPasswordTooShortError() : password.length() > 30 ? AccountErrors.INSTANCE.getPasswordTooLongError() : AccountErrors.INSTANCE.getOkResult());
    }

    public static final Pair<Integer, String> validateVerifyCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // Blank input and input under 4 characters share one error. There is no upper length limit
        // and no check on the characters used.
        return StringsKt.isBlank(code) || code.length() < 4 ? AccountErrors.INSTANCE.getCodeInvalidError() : AccountErrors.INSTANCE.getOkResult();
    }

    public static final Pair<Integer, String> validateNewPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        // This is stricter than validatePassword. It needs 6 to 18 characters, so length 5 fails
        // as too short and 19 as too long, using the same error pairs.
        return StringsKt.isBlank(password) ? AccountErrors.INSTANCE.getEmptyPasswordError() : (password.length() < 6 ? AccountErrors.INSTANCE.getPasswordTooShortError() : password.length() > 18 ? AccountErrors.INSTANCE.getPasswordTooLongError() : AccountErrors.INSTANCE.getOkResult());
    }
}
