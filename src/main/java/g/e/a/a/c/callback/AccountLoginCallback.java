package g.e.a.a.c.callback;

import kotlin.Pair;

import java.util.Map;

/**
 * The outcome of a plugin's or channel's login. Errors arrive as an Integer and String pair, results
 * as map.
 */
public interface AccountLoginCallback {
    void onError(Pair<Integer, String> error);

    void onLoginResult(Map<String, Object> data);

    void onCancel();
}
