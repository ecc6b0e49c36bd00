/*
 * Builds state results as a Pair of an integer code and the string that
 * ResourceExtensionsKt.getPrefixedString returns for that code and its category key. Each helper
 * names one fixed category and code and calls StateCategory.resultDefaulted with mask 2. That mask
 * forces the module offset to 0, so the result code is the category base plus the code; for
 * example, payState53 gives 200000 + 53 = 200053.
 */
package sdk.config;

import app.utils.ResourceExtensionsKt;

import kotlin.Pair;

public final class StateCodes {
    public static final StateCodes INSTANCE = new StateCodes();

    /**
     * ACCOUNT_CODE has base 100000, so this helper gives 100011 and accountState20 gives 100020.
     */
    public static Pair<Integer, String> accountState11() {
        return StateCategory.resultDefaulted(StateCategory.ACCOUNT_CODE, 11, 0, 2, null);
    }

    public static Pair<Integer, String> accountState20() {
        return StateCategory.resultDefaulted(StateCategory.ACCOUNT_CODE, 20, 0, 2, null);
    }

    /**
     * CODE has base 0, so the result equals the code: state501 gives 501 and state0 gives 0.
     */
    public static Pair<Integer, String> state501() {
        return StateCategory.resultDefaulted(StateCategory.CODE, 501, 0, 2, null);
    }

    public static Pair<Integer, String> state400() {
        return StateCategory.resultDefaulted(StateCategory.CODE, 400, 0, 2, null);
    }

    public static Pair<Integer, String> payState1() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 1, 0, 2, null);
    }

    public static Pair<Integer, String> payState53() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 53, 0, 2, null);
    }

    public static Pair<Integer, String> payState56() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 56, 0, 2, null);
    }

    public static Pair<Integer, String> payState55() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 55, 0, 2, null);
    }

    public static Pair<Integer, String> payState50() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 50, 0, 2, null);
    }

    public static Pair<Integer, String> payState81() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 81, 0, 2, null);
    }

    public static Pair<Integer, String> payState82() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 82, 0, 2, null);
    }

    public static Pair<Integer, String> payState80() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 80, 0, 2, null);
    }

    public static Pair<Integer, String> payState83() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 83, 0, 2, null);
    }

    public static Pair<Integer, String> payState84() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 84, 0, 2, null);
    }

    public static Pair<Integer, String> payState51() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 51, 0, 2, null);
    }

    public static Pair<Integer, String> payState40() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 40, 0, 2, null);
    }

    public static Pair<Integer, String> payState54() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 54, 0, 2, null);
    }

    /**
     * PAY_CODE plus code 0 gives 200000, which is the base value of the category.
     */
    public static Pair<Integer, String> payState0() {
        return StateCategory.resultDefaulted(StateCategory.PAY_CODE, 0, 0, 2, null);
    }

    /**
     * SOCIAL_CODE has base 300000, so this helper gives 300010 and socialState15 gives 300015.
     */
    public static Pair<Integer, String> socialState10() {
        return StateCategory.resultDefaulted(StateCategory.SOCIAL_CODE, 10, 0, 2, null);
    }

    public static Pair<Integer, String> socialState15() {
        return StateCategory.resultDefaulted(StateCategory.SOCIAL_CODE, 15, 0, 2, null);
    }

    public static Pair<Integer, String> state0() {
        return StateCategory.resultDefaulted(StateCategory.CODE, 0, 0, 2, null);
    }

    public static Pair<Integer, String> state500() {
        return StateCategory.resultDefaulted(StateCategory.CODE, 500, 0, 2, null);
    }

    /**
     * The bases are 100000 apart, so a result stays inside its category's range only while
     * moduleSub × 100 + code is below 100000.
     */
    public enum StateCategory {
        CODE(0, "omni_state_code"),
        ACCOUNT_CODE(100000, "omni_state_account_code"),
        PAY_CODE(200000, "omni_state_pay_code"),
        SOCIAL_CODE(300000, "omni_state_social_code"),
        AD_CODE(400000, "omni_state_ad_code");

        public final int baseCode;
        public final String key;

        StateCategory(int baseCode, String key) {
            this.baseCode = baseCode;
            this.key = key;
        }

        /**
         * Bit 2 of mask resets moduleSub to 0, which every helper above relies on by passing 2.
         * marker is ignored, and the Pair is returned as a raw type.
         */
        public static Pair resultDefaulted(StateCategory category, int code, int moduleSub, int mask, Object marker) {
            return category.toResult(code, (mask & 2) != 0 ? 0 : moduleSub);
        }

        public final Pair<Integer, String> toResult(int code, int moduleSub) {
            // Example: PAY_CODE with moduleSub 3 and code 50 gives 200000 + 300 + 50 = 200350.
            int finalCode = this.baseCode + (moduleSub * 100) + code;
            // The same finalCode becomes the first element of the Pair and is also passed,
            // together with the category key, to build the string.
            return new Pair<>(finalCode, ResourceExtensionsKt.getPrefixedString(finalCode, this.key));
        }
    }
}
