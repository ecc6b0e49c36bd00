/*
 * Turns account error codes into (code, message) pairs whose messages come from server-error
 * string resources. mapError rewrites a known code into its resource-backed pair, and any unknown
 * pair is returned as it is.
 */
package app.account;

import app.utils.ResourceExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class AccountErrorMapper {
    public static final AccountErrorMapper INSTANCE;

    static {
        INSTANCE = new AccountErrorMapper();
    }

    public static final String getServerErrorMessage(int code) {
        return ResourceExtensionsKt.getPrefixedString(code, "omni_sg_account_server_error");
    }

    public static final Pair<Integer, String> getNetworkError() {
        // The pair's code is -4, but the message is looked up with 4. The code and the message's
        // code therefore differ in sign.
        return new Pair<>(-4, getServerErrorMessage(4));
    }

    public static final Pair<Integer, String> getServiceBusyError() {
        return new Pair<>(1007, getServerErrorMessage(1007));
    }

    public static final Pair<Integer, String> getNotBoundError() {
        // This message is fixed English text, not a resource lookup.
        return new Pair<>(1004, "Not Bound");
    }

    public static final Pair<Integer, String> mapError(Pair<Integer, String> error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Each known code gets its message replaced. For example, (1002, "x") becomes (1002, the
        // server message for 1002). Any code not listed here, 1005 among them, goes to default,
        // and the same pair object comes back unchanged.
        switch (error.getFirst().intValue()) {
            case -4:
                return getNetworkError();
            case 1001:
                return new Pair<>(1001, getServerErrorMessage(1001));
            case 1002:
                return new Pair<>(1002, getServerErrorMessage(1002));
            case 1003:
                return new Pair<>(1003, getServerErrorMessage(1003));
            case 1004:
                return getNotBoundError();
            case 1006:
                return new Pair<>(1006, getServerErrorMessage(1006));
            case 1007:
                return getServiceBusyError();
            case 3004:
                return new Pair<>(3004, getServerErrorMessage(3004));
            default:
                return error;
        }
    }
}
