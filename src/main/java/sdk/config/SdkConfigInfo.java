/*
 * Holds the SDK and channel configuration as 23 string fields read from JSON through Gson's
 * SerializedName names, where value is the main key and alternate lists further keys that are also
 * accepted when reading. Flags and numbers stay as text, and SdkInfo turns the flag fields into
 * booleans with Boolean.parseBoolean. The no-argument constructor passes an all-ones mask to the
 * masked constructor, which swaps every argument for its default and hands the result to the
 * checked constructor. A fresh object therefore holds "false", "" or "1" in each field. equals,
 * hashCode and toString all cover the same 23 fields, and toString masks the two secret fields.
 */
package sdk.config;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The class and its fields are final and no setter exists, so code reads the public fields
 * directly or through the ten getters below.
 */
public final class SdkConfigInfo {

    /**
     * Read by SdkInfo.isDebugMode, so debug is on only when the text is "true" in any letter case;
     * the default is "false".
     */
    @SerializedName(value = "debug_mode", alternate = {"debugMode"})
    public final String debugMode;

    /**
     * Filled from either build-number key; the default is "". It has no getter and appears only in
     * equals, hashCode and toString.
     */
    @SerializedName(value = "SgBuildNumber", alternate = {"XgBuildNumber"})
    public final String buildNumber;

    /**
     * Three key names map here; SdkInfo.getHostDomain returns the text as stored, and the default
     * is "".
     */
    @SerializedName(value = "sdk_host_domain", alternate = {"SgSafeApi", "XgSafeApi"})
    public final String hostDomain;

    /**
     * Read through getAppId and SdkInfo.getAppId unchanged; the default is "".
     */
    @SerializedName(value = "sdk_app_id", alternate = {"SgAppId", "XgAppId"})
    public final String appId;

    /**
     * Only one alternate key is accepted. Unlike appSecret, this field is printed as it is by
     * toString.
     */
    @SerializedName(value = "sdk_app_key", alternate = {"XgAppKey"})
    public final String appKey;

    /**
     * This field has no alternate key, so only sdk_app_secret fills it; toString prints it through
     * maskSecret.
     */
    @SerializedName(value = "sdk_app_secret")
    public final String appSecret;

    @SerializedName(value = "sdk_plan_id", alternate = {"SgPlanId", "XgPlanId"})
    public final String planId;

    @SerializedName(value = "sdk_channel_name", alternate = {"SgChannelId", "XgChannelId"})
    public final String channelName;

    @SerializedName(value = "sdk_channel_id", alternate = {"SgChannelCode"})
    public final String channelId;

    /**
     * The default is "1", the only default in this class that is neither "" nor "false".
     */
    @SerializedName(value = "sdk_orientation", alternate = {"SgOrientation", "XgOrientation"})
    public final String orientation;

    @SerializedName(value = "sdk_data_source", alternate = {"SgDataChannels", "XgDataChannels"})
    public final String dataSource;

    @SerializedName(value = "sdk_notify_service_url", alternate = {"SgNotifyUrl"})
    public final String notifyServiceUrl;

    @SerializedName(value = "sdk_privacy_url", alternate = {"XgPrivacyUrl"})
    public final String privacyUrl;

    /**
     * Parsed by SdkInfo.isIntegratedAccount, so text other than "true" in any case reads as false;
     * the default is "false".
     */
    @SerializedName(value = "sdk_integrated_account", alternate = {"integratedAccountEnabled"})
    public final String integratedAccount;

    /**
     * Parsed by SdkInfo.isHideSdkLoginUi with Boolean.parseBoolean; the default is "false".
     */
    @SerializedName(value = "sdk_hide_sdk_login_ui", alternate = {"cpCustomizedUi"})
    public final String hideSdkLoginUi;

    @SerializedName(value = "sdk_hide_guest_button", alternate = {"hideGuestLogin"})
    public final String hideGuestButton;

    @SerializedName(value = "sdk_hide_email_button", alternate = {"hideSeasunLogin"})
    public final String hideEmailButton;

    /**
     * Three key names fill this flag; the default is "false". No getter or SdkInfo reader exists
     * for it.
     */
    @SerializedName(value = "channel_test_mode", alternate = {"isDebuggable", "SamsungPayMode"})
    public final String channelTestMode;

    @SerializedName(value = "channel_debug_mode")
    public final String channelDebugMode;

    /**
     * Eight key names fill this field in total. Gson matches names case-sensitively, which is why
     * appid, appId and AppID are each listed.
     */
    @SerializedName(value = "channel_app_id", alternate = {"HuaweiClientId", "appid", "appId", "ImoAppId", "VivoAppId", "AppID", "app_id"})
    public final String channelAppId;

    /**
     * Five key names fill this field, which differ only in case and underscore; the default is "".
     */
    @SerializedName(value = "channel_app_key", alternate = {"appKey", "app_key", "AppKey", "appkey"})
    public final String channelAppKey;

    /**
     * Four key names fill this field; toString prints it through maskSecret.
     */
    @SerializedName(value = "channel_app_secret", alternate = {"AppSecret", "appSecret", "VivoAppSecret"})
    public final String channelAppSecret;

    /**
     * The default is "false".
     */
    @SerializedName(value = "channel_force_update", alternate = {"forceUpdate"})
    public final String channelForceUpdate;

    /**
     * The mask 8388607 is 2^23 − 1, which sets all 23 low bits, so every argument is replaced by
     * its default. The nulls given here are never read, and the marker is null.
     */
    public SdkConfigInfo() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 8388607, null);
    }

    /**
     * The ten getters return the stored text unchanged, and SdkInfo wraps each one of them.
     */
    public final String getAppId() {
        return this.appId;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getDebugMode() {
        return this.debugMode;
    }

    public final String getHideGuestButton() {
        return this.hideGuestButton;
    }

    public final String getHideEmailButton() {
        return this.hideEmailButton;
    }

    public final String getHideSdkLoginUi() {
        return this.hideSdkLoginUi;
    }

    public final String getHostDomain() {
        return this.hostDomain;
    }

    public final String getIntegratedAccount() {
        return this.integratedAccount;
    }

    public final String getPlanId() {
        return this.planId;
    }

    @Override
    public String toString() {
        // Labels use the omni-prefixed constructor parameter names rather than the field names, so
        // buildNumber prints as omniBuildNumber, and the class itself prints as SDKConfigInfo.
        return "SDKConfigInfo(debugMode=" + this.debugMode
                + ", omniBuildNumber=" + this.buildNumber
                + ", omniHostDomain=" + this.hostDomain
                + ", omniAppId=" + this.appId
                + ", omniAppKey=" + this.appKey
                + ", omniAppSecret=" + maskSecret(this.appSecret)
                + ", omniPlanId=" + this.planId
                + ", omniChannelName=" + this.channelName
                + ", omniChannelId=" + this.channelId
                + ", omniOrientation=" + this.orientation
                + ", omniDataSource=" + this.dataSource
                + ", omniNotifyServiceUrl=" + this.notifyServiceUrl
                + ", omniPrivacyUrl=" + this.privacyUrl
                + ", omniIntegratedAccount=" + this.integratedAccount
                + ", omniHideSdkLoginUI=" + this.hideSdkLoginUi
                + ", omniHideGuestButton=" + this.hideGuestButton
                + ", omniHideEmailButton=" + this.hideEmailButton
                + ", omniChannelTestMode=" + this.channelTestMode
                + ", omniChannelDebugMode=" + this.channelDebugMode
                + ", omniChannelAppId=" + this.channelAppId
                + ", omniChannelAppKey=" + this.channelAppKey
                + ", omniChannelAppSecret=" + maskSecret(this.channelAppSecret)
                + ", omniChannelForceUpdate=" + this.channelForceUpdate
                + ")";
    }

    // Keeps secret values out of the text form, which is written to the log
    private static String maskSecret(String secret) {
        // A null secret returns null and prints as "null", and "" stays "". Any other value, such
        // as "abc", becomes "***", so its length is not shown either.
        return secret == null || secret.isEmpty() ? secret : "***";
    }

    /**
     * Checks all 23 parameters for null before assigning anything, so a null argument throws and
     * no object is built. The parameter order matches the mask bits of the constructor below, from
     * bit 1 for debugMode to bit 4194304 (2^22) for omniChannelForceUpdate.
     */
    public SdkConfigInfo(String debugMode, String omniBuildNumber, String omniHostDomain, String omniAppId,
                         String omniAppKey, String omniAppSecret, String omniPlanId, String omniChannelName,
                         String omniChannelId, String omniOrientation, String omniDataSource,
                         String omniNotifyServiceUrl, String omniPrivacyUrl, String omniIntegratedAccount,
                         String omniHideSdkLoginUI, String omniHideGuestButton, String omniHideEmailButton,
                         String omniChannelTestMode, String omniChannelDebugMode, String omniChannelAppId,
                         String omniChannelAppKey, String omniChannelAppSecret, String omniChannelForceUpdate) {
        // Intrinsics.checkNotNullParameter throws when its argument is null, and names the
        // parameter in the exception message.
        Intrinsics.checkNotNullParameter(debugMode, "debugMode");
        Intrinsics.checkNotNullParameter(omniBuildNumber, "omniBuildNumber");
        Intrinsics.checkNotNullParameter(omniHostDomain, "omniHostDomain");
        Intrinsics.checkNotNullParameter(omniAppId, "omniAppId");
        Intrinsics.checkNotNullParameter(omniAppKey, "omniAppKey");
        Intrinsics.checkNotNullParameter(omniAppSecret, "omniAppSecret");
        Intrinsics.checkNotNullParameter(omniPlanId, "omniPlanId");
        Intrinsics.checkNotNullParameter(omniChannelName, "omniChannelName");
        Intrinsics.checkNotNullParameter(omniChannelId, "omniChannelId");
        Intrinsics.checkNotNullParameter(omniOrientation, "omniOrientation");
        Intrinsics.checkNotNullParameter(omniDataSource, "omniDataSource");
        Intrinsics.checkNotNullParameter(omniNotifyServiceUrl, "omniNotifyServiceUrl");
        Intrinsics.checkNotNullParameter(omniPrivacyUrl, "omniPrivacyUrl");
        Intrinsics.checkNotNullParameter(omniIntegratedAccount, "omniIntegratedAccount");
        Intrinsics.checkNotNullParameter(omniHideSdkLoginUI, "omniHideSdkLoginUI");
        Intrinsics.checkNotNullParameter(omniHideGuestButton, "omniHideGuestButton");
        Intrinsics.checkNotNullParameter(omniHideEmailButton, "omniHideEmailButton");
        Intrinsics.checkNotNullParameter(omniChannelTestMode, "omniChannelTestMode");
        Intrinsics.checkNotNullParameter(omniChannelDebugMode, "omniChannelDebugMode");
        Intrinsics.checkNotNullParameter(omniChannelAppId, "omniChannelAppId");
        Intrinsics.checkNotNullParameter(omniChannelAppKey, "omniChannelAppKey");
        Intrinsics.checkNotNullParameter(omniChannelAppSecret, "omniChannelAppSecret");
        Intrinsics.checkNotNullParameter(omniChannelForceUpdate, "omniChannelForceUpdate");
        this.debugMode = debugMode;
        this.buildNumber = omniBuildNumber;
        this.hostDomain = omniHostDomain;
        this.appId = omniAppId;
        this.appKey = omniAppKey;
        this.appSecret = omniAppSecret;
        this.planId = omniPlanId;
        this.channelName = omniChannelName;
        this.channelId = omniChannelId;
        this.orientation = omniOrientation;
        this.dataSource = omniDataSource;
        this.notifyServiceUrl = omniNotifyServiceUrl;
        this.privacyUrl = omniPrivacyUrl;
        this.integratedAccount = omniIntegratedAccount;
        this.hideSdkLoginUi = omniHideSdkLoginUI;
        this.hideGuestButton = omniHideGuestButton;
        this.hideEmailButton = omniHideEmailButton;
        this.channelTestMode = omniChannelTestMode;
        this.channelDebugMode = omniChannelDebugMode;
        this.channelAppId = omniChannelAppId;
        this.channelAppKey = omniChannelAppKey;
        this.channelAppSecret = omniChannelAppSecret;
        this.channelForceUpdate = omniChannelForceUpdate;
    }

    // Every bit set in mask replaces the matching argument with its default value
    public SdkConfigInfo(String debugMode, String omniBuildNumber, String omniHostDomain, String omniAppId, String omniAppKey, String omniAppSecret, String omniPlanId, String omniChannelName, String omniChannelId, String omniOrientation, String omniDataSource, String omniNotifyServiceUrl, String omniPrivacyUrl, String omniIntegratedAccount, String omniHideSdkLoginUI, String omniHideGuestButton, String omniHideEmailButton, String omniChannelTestMode, String omniChannelDebugMode, String omniChannelAppId, String omniChannelAppKey, String omniChannelAppSecret, String omniChannelForceUpdate, int mask, DefaultConstructorMarker marker) {
        // Example: mask 513 (1 + 512) replaces debugMode with "false" and omniOrientation with "1"
        // and passes the other 21 arguments through, and each of those must be non-null to get
        // past the checks. Eight fields default to "false": debugMode, the four account and button
        // flags, the channel test and debug modes, and channelForceUpdate. Orientation defaults to
        // "1" and the other fourteen default to "".
        this((mask & 1) != 0 ? "false" : debugMode, (mask & 2) != 0 ? "" : omniBuildNumber, (mask & 4) != 0 ? "" : omniHostDomain, (mask & 8) != 0 ? "" : omniAppId, (mask & 16) != 0 ? "" : omniAppKey, (mask & 32) != 0 ? "" : omniAppSecret, (mask & 64) != 0 ? "" : omniPlanId, (mask & 128) != 0 ? "" : omniChannelName, (mask & 256) != 0 ? "" : omniChannelId, (mask & 512) != 0 ? "1" : omniOrientation, (mask & 1024) != 0 ? "" : omniDataSource, (mask & 2048) != 0 ? "" : omniNotifyServiceUrl, (mask & 4096) != 0 ? "" : omniPrivacyUrl, (mask & 8192) != 0 ? "false" : omniIntegratedAccount, (mask & 16384) != 0 ? "false" : omniHideSdkLoginUI, (mask & 32768) != 0 ? "false" : omniHideGuestButton, (mask & 65536) != 0 ? "false" : omniHideEmailButton, (mask & 131072) != 0 ? "false" : omniChannelTestMode, (mask & 262144) != 0 ? "false" : omniChannelDebugMode, (mask & 524288) != 0 ? "" : omniChannelAppId, (mask & 1048576) != 0 ? "" : omniChannelAppKey, (mask & 2097152) != 0 ? "" : omniChannelAppSecret, (mask & 4194304) != 0 ? "false" : omniChannelForceUpdate);
    }

    @Override
    public boolean equals(Object other) {
        // Two objects are equal when they are the same reference, or when the other is an
        // SdkConfigInfo whose 23 fields all match pairwise through Intrinsics.areEqual. A new field must be
        // added to this chain, to hashCode and to toString.
        if (this != other) {
            // instanceof is false for null and for any other class, so those calls fall through to
            // return false.
            if (other instanceof SdkConfigInfo) {
                SdkConfigInfo sdkConfigInfo = (SdkConfigInfo) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
                // string fields compare by content.
                if (Intrinsics.areEqual(this.debugMode, sdkConfigInfo.debugMode) && Intrinsics.areEqual(this.buildNumber, sdkConfigInfo.buildNumber) && Intrinsics.areEqual(this.hostDomain, sdkConfigInfo.hostDomain) && Intrinsics.areEqual(this.appId, sdkConfigInfo.appId) && Intrinsics.areEqual(this.appKey, sdkConfigInfo.appKey) && Intrinsics.areEqual(this.appSecret, sdkConfigInfo.appSecret) && Intrinsics.areEqual(this.planId, sdkConfigInfo.planId) && Intrinsics.areEqual(this.channelName, sdkConfigInfo.channelName) && Intrinsics.areEqual(this.channelId, sdkConfigInfo.channelId) && Intrinsics.areEqual(this.orientation, sdkConfigInfo.orientation) && Intrinsics.areEqual(this.dataSource, sdkConfigInfo.dataSource) && Intrinsics.areEqual(this.notifyServiceUrl, sdkConfigInfo.notifyServiceUrl) && Intrinsics.areEqual(this.privacyUrl, sdkConfigInfo.privacyUrl) && Intrinsics.areEqual(this.integratedAccount, sdkConfigInfo.integratedAccount) && Intrinsics.areEqual(this.hideSdkLoginUi, sdkConfigInfo.hideSdkLoginUi) && Intrinsics.areEqual(this.hideGuestButton, sdkConfigInfo.hideGuestButton) && Intrinsics.areEqual(this.hideEmailButton, sdkConfigInfo.hideEmailButton) && Intrinsics.areEqual(this.channelTestMode, sdkConfigInfo.channelTestMode) && Intrinsics.areEqual(this.channelDebugMode, sdkConfigInfo.channelDebugMode) && Intrinsics.areEqual(this.channelAppId, sdkConfigInfo.channelAppId) && Intrinsics.areEqual(this.channelAppKey, sdkConfigInfo.channelAppKey) && Intrinsics.areEqual(this.channelAppSecret, sdkConfigInfo.channelAppSecret) && Intrinsics.areEqual(this.channelForceUpdate, sdkConfigInfo.channelForceUpdate)) {
                    return true;
                }
            }
            return false;
        }
        // Reached only when other is this same reference.
        return true;
    }

    /**
     * Folds the 23 field hashes as ((h1·31 + h2)·31 + h3)… and adds the last hash without a final
     * multiply. A null field counts as 0 but still shifts the fields before it by 31. Example with
     * two fields "a" (97) and "b" (98): 97·31 + 98 = 3105. int overflow wraps. Objects that are
     * equal hold equal strings and so give the same result.
     */
    @Override
    public int hashCode() {
        String debugMode = this.debugMode;
        // Stays 0 when channelForceUpdate is null.
        int lastHash = 0;
        int result = (debugMode != null ? debugMode.hashCode() : 0) * 31;
        String buildNumber = this.buildNumber;
        result = (result + (buildNumber != null ? buildNumber.hashCode() : 0)) * 31;
        String hostDomain = this.hostDomain;
        result = (result + (hostDomain != null ? hostDomain.hashCode() : 0)) * 31;
        String appId = this.appId;
        result = (result + (appId != null ? appId.hashCode() : 0)) * 31;
        String appKey = this.appKey;
        result = (result + (appKey != null ? appKey.hashCode() : 0)) * 31;
        String appSecret = this.appSecret;
        result = (result + (appSecret != null ? appSecret.hashCode() : 0)) * 31;
        String planId = this.planId;
        result = (result + (planId != null ? planId.hashCode() : 0)) * 31;
        String channelName = this.channelName;
        result = (result + (channelName != null ? channelName.hashCode() : 0)) * 31;
        String channelId = this.channelId;
        result = (result + (channelId != null ? channelId.hashCode() : 0)) * 31;
        String orientation = this.orientation;
        result = (result + (orientation != null ? orientation.hashCode() : 0)) * 31;
        String dataSource = this.dataSource;
        result = (result + (dataSource != null ? dataSource.hashCode() : 0)) * 31;
        String notifyServiceUrl = this.notifyServiceUrl;
        result = (result + (notifyServiceUrl != null ? notifyServiceUrl.hashCode() : 0)) * 31;
        String privacyUrl = this.privacyUrl;
        result = (result + (privacyUrl != null ? privacyUrl.hashCode() : 0)) * 31;
        String integratedAccount = this.integratedAccount;
        result = (result + (integratedAccount != null ? integratedAccount.hashCode() : 0)) * 31;
        String hideSdkLoginUi = this.hideSdkLoginUi;
        result = (result + (hideSdkLoginUi != null ? hideSdkLoginUi.hashCode() : 0)) * 31;
        String hideGuestButton = this.hideGuestButton;
        result = (result + (hideGuestButton != null ? hideGuestButton.hashCode() : 0)) * 31;
        String hideEmailButton = this.hideEmailButton;
        result = (result + (hideEmailButton != null ? hideEmailButton.hashCode() : 0)) * 31;
        String channelTestMode = this.channelTestMode;
        result = (result + (channelTestMode != null ? channelTestMode.hashCode() : 0)) * 31;
        String channelDebugMode = this.channelDebugMode;
        result = (result + (channelDebugMode != null ? channelDebugMode.hashCode() : 0)) * 31;
        String channelAppId = this.channelAppId;
        result = (result + (channelAppId != null ? channelAppId.hashCode() : 0)) * 31;
        String channelAppKey = this.channelAppKey;
        result = (result + (channelAppKey != null ? channelAppKey.hashCode() : 0)) * 31;
        String channelAppSecret = this.channelAppSecret;
        result = (result + (channelAppSecret != null ? channelAppSecret.hashCode() : 0)) * 31;
        String channelForceUpdate = this.channelForceUpdate;
        // The last field is added after the final multiply, so it is not scaled by 31.
        if (channelForceUpdate != null) {
            lastHash = channelForceUpdate.hashCode();
        }
        return result + lastHash;
    }
}
