/*
 * Static md5 entry point that forwards the text to Md5Utils' hex digest.
 */
package app.utils;

public final class Md5Kt {
    public static final String md5(String text) {
        return Md5Utils.INSTANCE.md5(text);
    }
}
