package sdk.config;

import app.utils.Logger;

import h.d0.d.l_2;
import h.j0.r;

import java.util.Map;

/**
 * Config and properties live in static fields, so every caller sees whatever the latest setConfig
 * stored. Every reader here needs setConfig to have run first.
 */
public final class SdkInfo {
    public static final SdkInfo INSTANCE = new SdkInfo();
    public static Map<String, String> properties;
    public static SdkConfigInfo sdkConfig;

    /**
     * Until setConfig runs, sdkConfig is null and this cannot return normally: if l_2.t returns,
     * throw null raises a NullPointerException. The same holds for every getter in this class.
     */
    public final String getAppId() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getAppId();
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final String getChannelId() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getChannelId();
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final String getChannelName() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getChannelName();
        }
        l_2.t("sdkConfig");
        throw null;
    }

    /**
     * Boolean.parseBoolean gives true only for "true", ignoring case. "false", "", "yes" and null
     * all give false.
     */
    public final boolean isHideEmailButton() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getHideEmailButton());
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final boolean isHideGuestButton() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getHideGuestButton());
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final boolean isHideSdkLoginUi() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getHideSdkLoginUi());
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final String getHostDomain() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getHostDomain();
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final boolean isIntegratedAccount() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getIntegratedAccount());
        }
        l_2.t("sdkConfig");
        throw null;
    }

    public final String getPlanId() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return sdkConfigInfo.getPlanId();
        }
        l_2.t("sdkConfig");
        throw null;
    }

    /**
     * Falls back to defaultValue for an empty key, an empty map, a missing key, or a value for
     * which r.z is true.
     */
    public final String getProperty(String key, String defaultValue) {
        l_2.e(key, "key");
        l_2.e(defaultValue, "defaultValue");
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
            if (value == null || r.z(value)) {
                return defaultValue;
            }
            return value;
        }
        l_2.t("properties");
        throw null;
    }

    public final String getPropertyWithAlternates(String key, String defaultValue, String... alternate) {
        String alternateKey;
        l_2.e(key, "key");
        l_2.e(defaultValue, "defaultValue");
        l_2.e(alternate, "alternate");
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
            // a different test from r.z on the primary key. If none qualifies, or none is given,
            // the result is "" rather than defaultValue.
            if (value == null || r.z(value)) {
                // Take the first alternate key that has a non-empty value
                int length = alternate.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        alternateKey = null;
                        break;
                    }
                    alternateKey = alternate[index];
                    Map<String, String> currentProperties = properties;
                    if (currentProperties == null) {
                        l_2.t("properties");
                        throw null;
                    }
                    String candidate = currentProperties.get(alternateKey);
                    if (candidate != null && candidate.length() != 0) {
                        break;
                    } else {
                        index++;
                    }
                }
                if (alternateKey != null) {
                    String alternateValue = map.get(alternateKey);
                    if (alternateValue != null) {
                        return alternateValue;
                    }
                    return "";
                }
                return "";
            }
            return value;
        }
        l_2.t("properties");
        throw null;
    }

    public final boolean isDebugMode() {
        SdkConfigInfo sdkConfigInfo = sdkConfig;
        if (sdkConfigInfo != null) {
            return Boolean.parseBoolean(sdkConfigInfo.getDebugMode());
        }
        l_2.t("sdkConfig");
        throw null;
    }

    /**
     * Each call replaces both static fields. For properties only the key set is logged; the config
     * is logged through toString, which masks the two secrets.
     */
    public final void setConfig(SdkConfigInfo sdkConfigInfo, Map<String, String> properties) {
        l_2.e(sdkConfigInfo, "sdkConfigInfo");
        l_2.e(properties, "properties");
        sdkConfig = sdkConfigInfo;
        SdkInfo.properties = properties;
        Logger logger = Logger.INSTANCE;
        logger.logVerbose("SDKInfo# ", "sdkConfig: " + sdkConfigInfo);
        logger.logVerbose("SDKInfo# ", "properties: " + properties.keySet());
    }

    /**
     * Bit 2 of mask swaps defaultValue for "". The key is always passed through as given.
     */
    public static String getProperty$default(SdkInfo sdkInfo, String key, String defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = "";
        }
        return sdkInfo.getProperty(key, defaultValue);
    }
}
