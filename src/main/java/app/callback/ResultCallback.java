/*
 * Shared by the login and pay callbacks: success, cancel, or a coded error.
 */
package app.callback;

import kotlin.Pair;

/**
 * <p>通用结果回调</p>
 */
public interface ResultCallback {
    void onSuccess();
    void onCancel();
    void onError(Pair<Integer, String> error);
}
