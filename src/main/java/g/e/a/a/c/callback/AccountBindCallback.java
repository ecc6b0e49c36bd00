package g.e.a.a.c.callback;

import kotlin.Pair;

import java.util.Map;

/**
 * The outcome of a plugin's or channel's bind. Errors arrive as an Integer and String pair, results as maps.
 */
public interface AccountBindCallback {
    void onCancel();

    void onError(Pair<Integer, String> error);

    void onBindResult(Map<String, Object> data, Map<String, Object> extra);
}
