/*
 * Keeps the parsed SdkConfigInfo and a key–value property map in static fields, and gives typed
 * access to both. setConfig must run first and stores both values together. Every config getter
 * reads sdkConfig and throws while it is null. The property lookups read properties and throw
 * while it is null, except when the key is empty. The flag getters turn stored text into booleans,
 * and the property lookups fall back to a caller's default when a value is missing or blank.
 */
package sdk.config;

import app.utils.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Map;

public final class SdkInfo {
    /**
     * Every method here is static and uses the two static fields below, not instance state.
     */
    public static final SdkInfo INSTANCE = new SdkInfo();
    /**
     * Set by setConfig. Lookups with a non-empty key throw while this is null.
     */
    public static Map<String, String> properties;
    /**
     * Set by setConfig and read by every config getter below.
     */
    public static SdkConfigInfo sdkConfig;

    /**
     * Until setConfig runs, sdkConfig is null and this cannot return normally: if Intrinsics.throwUninitializedPropertyAccessException returns,
     * throw null raises a NullPointerException. The same holds for every getter in this class.
     */
    public static String getAppId() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getAppId();
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static String getChannelId() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getChannelId();
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static String getChannelName() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getChannelName();
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, and false for anything
     * else, including "", "1" and null. For example, "TRUE" reads as true and "yes" reads as
     * false. The other is… methods here parse their field the same way.
     */
    public static boolean isHideEmailButton() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getHideEmailButton());
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static boolean isHideGuestButton() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getHideGuestButton());
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static boolean isHideSdkLoginUi() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getHideSdkLoginUi());
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static String getHostDomain() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getHostDomain();
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static boolean isIntegratedAccount() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getIntegratedAccount());
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    public static String getPlanId() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getPlanId();
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    /**
     * Falls back to defaultValue for an empty key, an empty map, a missing key, or a value for
     * which StringsKt.isBlank is true.
     */
    public static String getProperty(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        // The empty-key test comes before the map check, so getProperty("", d) logs at verbose
        // level and returns d even before setConfig runs.
        if (key.length() == 0) {
            Logger.INSTANCE.logVerbose("SDKInfo# ", "String is empty");
            return defaultValue;
        }
        Map<String, String> map = properties;
        if (map != null) {
            if (map.isEmpty()) {
                return defaultValue;
            }
            String value = map.get(key);
            // Blank means empty or only whitespace, so a value of "  " yields defaultValue. A
            // non-blank value is returned as stored, surrounding spaces included.
            if (value == null || StringsKt.isBlank(value)) {
                return defaultValue;
            }
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("properties");
        throw null;
    }

    public static String getPropertyWithAlternates(String key, String defaultValue, String... alternate) {
        String alternateKey;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        Intrinsics.checkNotNullParameter(alternate, "alternate");
        // As in getProperty, an empty key returns defaultValue before properties is checked, so it
        // does not throw before setConfig.
        if (key.length() == 0) {
            Logger.INSTANCE.logVerbose("SDKInfo# ", "String is empty");
            return defaultValue;
        }
        Map<String, String> map = properties;
        if (map != null) {
            if (map.isEmpty()) {
                return defaultValue;
            }
            String value = map.get(key);
            // Alternates are tried in the given order and need only a length above zero, which is
            // a different test from StringsKt.isBlank on the primary key. If none qualifies, or none is given,
            // the result is defaultValue.
            if (value == null || StringsKt.isBlank(value)) {
                // Take the first alternate key that has a non-empty value
                int length = alternate.length;
                int index = 0;
                // Example: with "a" mapped to " " and alternates "b" mapped to "" and "c" mapped
                // to "x", "a" is blank, "b" is skipped for length 0, and the loop stops on "c", so
                // the method returns "x".
                while (true) {
                    if (index >= length) {
                        alternateKey = null;
                        break;
                    }
                    alternateKey = alternate[index];
                    Map<String, String> currentProperties = properties;
                    // The static field is read again on each pass and checked for null, in the
                    // same way as the outer map.
                    if (currentProperties == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("properties");
                        throw null;
                    }
                    String candidate = currentProperties.get(alternateKey);
                    if (candidate != null && candidate.length() != 0) {
                        break;
                    } else {
                        index++;
                    }
                }
                // alternateKey is null only when the loop ran past the last alternate. Otherwise
                // the value looked up again for that key is returned, or defaultValue if this
                // second lookup finds nothing.
                if (alternateKey != null) {
                    String alternateValue = map.get(alternateKey);
                    if (alternateValue != null) {
                        return alternateValue;
                    }
                    return defaultValue;
                }
                return defaultValue;
            }
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("properties");
        throw null;
    }

    public static boolean isDebugMode() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getDebugMode());
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdkConfig");
        throw null;
    }

    /**
     * Both arguments are checked for null before either field is written, so a failed check
     * changes neither field. A later call replaces both values.
     */
    public static void setConfig(SdkConfigInfo sdkConfigInfo, Map<String, String> properties) {
        Intrinsics.checkNotNullParameter(sdkConfigInfo, "sdkConfigInfo");
        Intrinsics.checkNotNullParameter(properties, "properties");
        sdkConfig = sdkConfigInfo;
        SdkInfo.properties = properties;
        Logger logger = Logger.INSTANCE;
        // String concatenation calls SdkConfigInfo.toString, which masks the two secret fields.
        // For properties, only the key set is logged here, not the values.
        logger.logVerbose("SDKInfo# ", "sdkConfig: " + sdkConfigInfo);
        logger.logVerbose("SDKInfo# ", "properties: " + properties.keySet());
    }

    /**
     * The Kotlin call form getProperty(key): defaultValue is "".
     */
    public static String getProperty(String key) {
        return getProperty(key, "");
    }

    /**
     * Bit 2 of mask replaces defaultValue with "", so mask 2 with defaultValue "x" looks up key
     * with "" as the fallback. Bit 1 is not tested, so key always passes through, and marker is
     * not read. The call on sdkInfo is static, so Java does not dereference it and a null sdkInfo
     * does not throw.
     */
    public static String getPropertyDefaulted(SdkInfo sdkInfo, String key, String defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = "";
        }
        return sdkInfo.getProperty(key, defaultValue);
    }
}
