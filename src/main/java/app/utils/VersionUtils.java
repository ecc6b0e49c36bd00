package app.utils;

import android.os.Build;

/**
 * Version utility.
 */
public final class VersionUtils {
    public static final VersionUtils INSTANCE = new VersionUtils();

    /**
     * Return if current SDK supports api level.
     *
     * @param level Target API level.
     * @return If current SDK supports api level.
     */
    public static boolean isSdkAtLeast(int level) {
        // The given level itself counts, e.g. isSdkAtLeast(23) is true on API 23 and above.
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * Return if current SDK is LOLLIPOP or above.
     */
    public static boolean isAtLeastLollipop() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Return if current SDK is MARSHMALLOW or above.
     */
    public static boolean isAtLeastMarshmallow() {
        // Build.VERSION_CODES.M is API 23. NetworkUtils uses this check to guard
        // getActiveNetwork().
        return isSdkAtLeast(Build.VERSION_CODES.M);
    }

    /**
     * Return if current SDK is NOUGAT or above.
     */
    public static boolean isAtLeastNougat() {
        return isSdkAtLeast(Build.VERSION_CODES.N);
    }

    /**
     * Return if current SDK is Oreo or above.
     */
    public static boolean isAtLeastOreo() {
        return isSdkAtLeast(Build.VERSION_CODES.O);
    }

    /**
     * Return if current SDK is Android 10 (Q) or above.
     */
    public static boolean isAtLeastQ() {
        return isSdkAtLeast(Build.VERSION_CODES.Q);
    }
}
