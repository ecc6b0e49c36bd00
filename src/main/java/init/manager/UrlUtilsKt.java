/*
 * Turns relative API paths into full URLs by prefixing SdkInfo's host domain and replacing the
 * {AppId}, {ChannelCode}, {ChannelId} and {PlanId} placeholders with SdkInfo values. buildUrl,
 * buildParameters and fillPayChannelUrl are thin aliases for buildBaseUrl, replaceParameters and
 * replacePayChannelParameters.
 */
package init.manager;

import kotlin.text.StringsKt;

import sdk.config.SdkInfo;

/**
 * URL扩展函数
 */
public final class UrlUtilsKt {
    
    /**
     * 构建SDK地址
     */
    public static final String buildUrl(String path) {
        return buildBaseUrl(path);
    }
    
    public static final String buildParameters(String url) {
        return replaceParameters(url);
    }
    
    public static final String fillPayChannelUrl(String url) {
        return replacePayChannelParameters(url);
    }
    
    /**
     * 构建SDK地址
     */
    public static final String buildBaseUrl(String path) {
        return SdkInfo.INSTANCE.getHostDomain() + path;
    }
    
    public static final String replaceParameters(String url) {
        // Matching ignores case, and {ChannelCode} receives the channel id; a placeholder that is
        // absent from the URL leaves it unchanged.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(url, "{AppId}", SdkInfo.INSTANCE.getAppId(), true),
                "{ChannelCode}", SdkInfo.INSTANCE.getChannelId(), true), "{PlanId}", SdkInfo.INSTANCE.getPlanId(), true);
    }
    
    public static final String fillChannelId(String url, String channelId) {
        // Works like replaceParameters, except the channel slot is {ChannelId} and its value comes
        // from the caller.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(url, "{AppId}", SdkInfo.INSTANCE.getAppId(), true),
                "{ChannelId}", channelId, true), "{PlanId}", SdkInfo.INSTANCE.getPlanId(), true);
    }
    
    // Uses the configured pay channel code, falling back to the regular channel code when none is set.
    public static final String replacePayChannelParameters(String url) {
        String appId = SdkInfo.INSTANCE.getAppId();
        String payChannelCode = SdkInfo.getPropertyDefaulted(SdkInfo.INSTANCE, "payChannelCode", null, 2, null);
        // A null or empty payChannelCode falls back to the regular channel: "" gives
        // getChannelId(), while "abc" stays "abc".
        String channelCode = (payChannelCode == null || payChannelCode.length() == 0)
                ? SdkInfo.INSTANCE.getChannelId() : payChannelCode;
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(url, "{AppId}", appId, true), "{ChannelCode}",
                channelCode, true), "{PlanId}", SdkInfo.INSTANCE.getPlanId(), true);
    }
}
