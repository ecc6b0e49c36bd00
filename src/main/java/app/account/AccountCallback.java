/*
 * Reports an account operation's outcome as a cancel, a (code, message) error pair, or a typed
 * result.
 */
package app.account;

import kotlin.Pair;

public interface AccountCallback<T> {
    void onCancel();

    void onError(Pair<Integer, String> error);

    void onSuccess(T result);
}
