/*
 * Produces code-and-message pairs, of the same Pair type that LoginCallback.onError takes, through
 * the shared instance. Each fixed getter names one code and delegates to getSocialCode or
 * getAccountCode. Those two ask the matching StateCategory for its result, always passing 3 as the
 * second argument.
 */
package app.facebook.login;

import kotlin.Pair;

import sdk.config.StateCodes.StateCategory;

public final class ResultCodes {
    public static final ResultCodes instance = new ResultCodes();

    public final Pair<Integer, String> getSocialCode10() {
        return getSocialCode(10);
    }

    public final Pair<Integer, String> getSocialCode11() {
        return getSocialCode(11);
    }

    public final Pair<Integer, String> getSocialCode12() {
        return getSocialCode(12);
    }

    public final Pair<Integer, String> getSocialCode20() {
        return getSocialCode(20);
    }

    public final Pair<Integer, String> getSocialCode21() {
        return getSocialCode(21);
    }

    public final Pair<Integer, String> getSocialCode30() {
        return getSocialCode(30);
    }

    public final Pair<Integer, String> getSocialCode31() {
        return getSocialCode(31);
    }

    public final Pair<Integer, String> getSocialCode40() {
        return getSocialCode(40);
    }

    public final Pair<Integer, String> getSocialCode41() {
        return getSocialCode(41);
    }

    public final Pair<Integer, String> getAccountCode1() {
        return getAccountCode(1);
    }

    public final Pair<Integer, String> getAccountCode2() {
        return getAccountCode(2);
    }

    public final Pair<Integer, String> getAccountCode(int code) {
        // getAccountCode2, for example, yields ACCOUNT_CODE.toResult(2, 3).
        return StateCategory.ACCOUNT_CODE.toResult(code, 3);
    }

    public final Pair<Integer, String> getSocialCode(int code) {
        // getSocialCode21, for example, yields SOCIAL_CODE.toResult(21, 3).
        return StateCategory.SOCIAL_CODE.toResult(code, 3);
    }
}
