/*
 * Process-wide settings in static fields: a debug flag, false until set, that HttpClient reads to
 * pick its logging level, and an app name.
 */
package g.e.a.a.b.config;

public final class SdkConfigKt {
    public static boolean debugEnabled;

    public static String appName = "Omni";

    public static final boolean getDebugEnabled() {
        return debugEnabled;
    }

    public static final String getAppName() {
        return appName;
    }

    public static final void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static final void setAppName(String name) {
        appName = name;
    }
}
