/*
 * Reports one outcome: a cancel, an error as code and message, or a typed result.
 */
package app.facebook.login;

import kotlin.Pair;

public interface LoginCallback<T> {
    void onCancel();

    void onError(Pair<Integer, String> error);

    void onSuccess(T result);
}
