/*
 * Delivers a token string on success, or an Integer and String error pair.
 */
package g.e.a.a.c.callback;

import kotlin.Pair;

public interface TokenCallback {
    void onError(Pair<Integer, String> error);

    void onToken(String token);
}
