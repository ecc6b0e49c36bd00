/*
 * Callback for an action that reports success, or an error as a code-and-message pair.
 */
package app.callback;

import kotlin.Pair;

public interface ActionCallback {
    void onSuccess();
    void onError(Pair<Integer, String> error);
}
