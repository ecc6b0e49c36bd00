package g.e.a.a.c.callback;

import kotlin.Pair;

import java.util.Map;

/**
 * Errors arrive as an Integer and String pair, results as map.
 */
public interface InitCallback {
    void onError(Pair<Integer, String> error);

    void onInitResult(Map<String, Object> data);

    void onStart();
}
