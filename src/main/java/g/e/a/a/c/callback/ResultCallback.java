package g.e.a.a.c.callback;

import kotlin.Pair;

public interface ResultCallback {

    public static final class DefaultImpls {
        /**
         * Kotlin default-argument bridge. Any non-null superCall throws. With mask 2 it calls
         * onSuccess(result, false) whatever isDelivered was passed.
         */
        public static void onSuccessDefault(ResultCallback resultCallback, Pair<Pair<Integer, String>, Pair<Integer, String>> result, boolean isDelivered, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSuccess");
            }
            // Bit 2 of the mask: isDelivered falls back to false
            if ((mask & 2) != 0) {
                isDelivered = false;
            }
            resultCallback.onSuccess(result, isDelivered);
        }
    }

    void onError(Pair<Pair<Integer, String>, Pair<Integer, String>> error);

    void onCancel();

    void onSuccess(Pair<Pair<Integer, String>, Pair<Integer, String>> result, boolean isDelivered);
}
