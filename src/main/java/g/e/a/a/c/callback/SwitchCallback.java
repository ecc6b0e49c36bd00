package g.e.a.a.c.callback;

/**
 * Reports a single boolean, for example BaseChannel.requestPermission's default false.
 */
public interface SwitchCallback {
    void onResult(boolean result);
}
