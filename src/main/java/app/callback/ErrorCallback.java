/*
 * Receives an error as a code-and-message pair, or a plain text message.
 */
package app.callback;

import kotlin.Pair;

public interface ErrorCallback {
    void onError(Pair<Integer, String> error);

    void onMessage(String msg);
}
