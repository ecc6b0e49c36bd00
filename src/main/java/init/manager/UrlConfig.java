/*
 * Builds the SDK's account, pay and function endpoint sets by joining relative paths onto
 * SdkInfo's host domain, then stores them as one SDKUrl in the shared instance. Placeholders such
 * as {AppId}, {ChannelCode} and {PlanId} are filled at build time from SdkInfo's current values,
 * so initUrls has to run after SdkInfo is configured and again whenever those values change.
 * sdkUrl stays null until initUrls or resetUrls runs.
 */
package init.manager;

import com.velberia.shiyou.omnisdk.core.manager.AccountUrl;
import com.velberia.shiyou.omnisdk.core.manager.FunctionUrl;
import com.velberia.shiyou.omnisdk.core.manager.PayUrl;
import com.velberia.shiyou.omnisdk.core.manager.SDKUrl;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * URL配置管理器
 *
 */
public final class UrlConfig {
    
    public static final UrlConfigCompanion COMPANION = new UrlConfigCompanion(null);
    
    public static final UrlConfig INSTANCE = UrlConfigHolder.INSTANCE.getInstance();
    
    /**
     * Replaced as a whole by initUrls or resetUrls, so a reader holding an older SDKUrl keeps
     * seeing the old endpoints.
     */
    public SDKUrl sdkUrl;
    
    public UrlConfig() {
    }
    
    public UrlConfig(DefaultConstructorMarker marker) {
        this();
    }
    
    public static final UrlConfig getInstance() {
        return INSTANCE;
    }
    
    public final SDKUrl getSdkUrl() {
        return sdkUrl;
    }
    
    public final void initUrls() {
        // The bind URL keeps its {AppId}/{ChannelId}/{PlanId} placeholders unfilled here.
        // fillChannelId can fill them once a channelId is known.
        AccountUrl accountUrl = new AccountUrl(UrlUtilsKt.buildUrl("uout/auth/android_id/gene"),
                UrlUtilsKt.buildUrl("uout/info/new_relate_type"), UrlUtilsKt.buildUrl("uout/auth/android/device"),
                UrlUtilsKt.buildUrl("uout/info/get"), UrlUtilsKt.buildUrl("uout/auth/regist"),
                UrlUtilsKt.buildUrl("uout/auth/email"), UrlUtilsKt.buildUrl("uchannel/auth/login"),
                UrlUtilsKt.buildUrl("uout/auth/send_code"), UrlUtilsKt.buildUrl("uout/auth/check_code"),
                UrlUtilsKt.buildUrl("uout/auth/reset_pw"), UrlUtilsKt.buildUrl("uout/new_relate/email"),
                UrlUtilsKt.buildUrl("uchannel/relate/bind/{AppId}/{ChannelId}/{PlanId}"),
                UrlUtilsKt.buildUrl("uout/auth/logout"));
        // Order creation needs no placeholders. channel_pay is filled with the pay channel code
        // through fillPayChannelUrl, while saveChannelOrderId is filled through buildParameters
        // with the regular channel id, so the two can end up with different channel codes.
        PayUrl payUrl = new PayUrl(UrlUtilsKt.buildUrl("pchannel/order/create"),
                UrlUtilsKt.fillPayChannelUrl(UrlUtilsKt.buildUrl("pchannel/order/channel_pay/{AppId}/{ChannelCode}/2/1")),
                UrlUtilsKt.buildParameters(
                        UrlUtilsKt.buildUrl("pchannel/all_powerful/{AppId}/{ChannelCode}/{PlanId}/saveChannelOrderId")));
        // The second endpoint is an empty string, so no URL is built for it.
        FunctionUrl functionUrl = new FunctionUrl(
                UrlUtilsKt.fillPayChannelUrl(UrlUtilsKt.buildUrl("uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}")),
                "", UrlUtilsKt.buildUrl("uout/other/switch"), UrlUtilsKt.buildUrl("uout/other/country_code"));
        // Assigns to INSTANCE rather than this, so calling initUrls on any UrlConfig object
        // updates the shared one that getInstance returns.
        INSTANCE.sdkUrl = new SDKUrl(accountUrl, payUrl, functionUrl);
    }
    
    public final void resetUrls() {
        AccountUrl accountUrl = new AccountUrl("https://");
        PayUrl payUrl = new PayUrl("https://", "", "");
        FunctionUrl functionUrl = new FunctionUrl(
                UrlUtilsKt.fillPayChannelUrl(UrlUtilsKt.buildUrl("uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}")),
                "", UrlUtilsKt.buildUrl("uout/other/switch"), UrlUtilsKt.buildUrl("uout/other/country_code"));
        INSTANCE.sdkUrl = new SDKUrl(accountUrl, payUrl, functionUrl);
    }
    
    /**
     * Provides the dedicated holder object details.
     */
    public static final class UrlConfigHolder {
        
        public static final UrlConfigHolder INSTANCE = new UrlConfigHolder();
        
        public static final UrlConfig CONFIG = new UrlConfig(null);
        
        public final UrlConfig getInstance() {
            return CONFIG;
        }
    }
    
    /**
     * Provides the dedicated companion object details.
     */
    public static final class UrlConfigCompanion {
        
        public UrlConfigCompanion() {
        }
        
        public UrlConfigCompanion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final UrlConfig getInstance() {
            return UrlConfig.getInstance();
        }
    }
}
