package g.e.a.a.c.callback;

/**
 * Reports whether the channel exits the game itself (true), for example BaseChannel.exit's default
 * false.
 */
public interface ChannelExitCallback {
    void onResult(boolean result);
}
