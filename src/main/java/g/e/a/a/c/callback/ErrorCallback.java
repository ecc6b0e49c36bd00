/*
 * Completion listener: success carries nothing, failure an Integer and String pair.
 */
package g.e.a.a.c.callback;

import kotlin.Pair;

public interface ErrorCallback {
    void onError(Pair<Integer, String> error);

    void onSuccess();
}
