package app.account;

import h.m_2;

public interface AccountCallback<T> {
    void onCancel();

    /**
     * error carries an Integer code and a String message.
     */
    void onError(m_2<Integer, String> error);

    void onSuccess(T t);
}
