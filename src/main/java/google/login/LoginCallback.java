/*
 * Receives the outcome of a login: a cancel, an m_2 error, or the result.
 */
package google.login;

import h.m_2;

public interface LoginCallback<T> {
    void onCancel();

    void onError(m_2<Integer, String> error);

    void onSuccess(T t);
}
