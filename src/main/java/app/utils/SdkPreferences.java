/*
 * Builds the preference name "pref_" + SdkConfigKt.getAppName() + "_sdk_default" once, when the
 * class loads.
 */
package app.utils;

import g.e.a.a.b.config.SdkConfigKt;

/**
 * <p>Sdk首选项</p>
 */
public final class SdkPreferences {
    public final static String prefName = "pref_" + SdkConfigKt.getAppName() + "_sdk_default";

    public static String getPrefName() {
        return prefName;
    }
}
