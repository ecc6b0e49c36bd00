package app.utils;

/**
 * <p>单击防御</p>
 */
public final class ClickGuard {
    public static long lastClickTime;
    public static final ClickGuard instance;

    /**
     * isRepeatedClick
     *
     * @return {Boolean}
     */
    public static boolean isRepeatedClick() {
        boolean repeated = false;
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        // a click within 1 to 1200 ms of the last accepted one counts as repeated
        if (1L <= elapsed && 1200L >= elapsed) {
            repeated = true;
        } else {
            lastClickTime = now;
        }

        return repeated;
    }

    static {
        instance = new ClickGuard();
    }
}
