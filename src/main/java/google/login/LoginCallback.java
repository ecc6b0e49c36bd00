/*
 * Receives the outcome of a login: a cancel, a Pair error, or the result.
 */
package google.login;

import kotlin.Pair;

public interface LoginCallback<T> {
    void onCancel();

    void onError(Pair<Integer, String> error);

    void onSuccess(T result);
}
