/*
 * Builds request parameter maps for HTTP calls. getDeviceInfo gathers device and install
 * identifiers from Build and the encrypted prefs. buildRequestParams turns that into JSON, adds
 * app and region metadata for some server regions, merges in the caller's params and signs the
 * result. InitManager must already hold a platform when buildRequestParams runs, because switching
 * on a null enum throws.
 */
package app.network.useragent;

import android.os.Build;

import androidx.annotation.NonNull;

import app.share.model.ServerRegion;

import app.utils.EncryptedPrefs;
import app.utils.JsonExtensionsKt;
import app.utils.Logger;
import app.utils.SdkUtilsKt;
import app.utils.SignUtilsKt;

import init.manager.InitManager;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import sdk.config.SdkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClientInfo {
    public static final ClientInfo INSTANCE = new ClientInfo();

    /**
     * Returns a map holding a nested device_os map of Build fields. device_id and phone_android_id
     * are read through the encrypted prefs on every call, since nothing is cached in this method.
     */
    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> deviceOs = MapsKt.mapOf(
                TuplesKt.to("brand", Build.BRAND),
                TuplesKt.to("product", Build.PRODUCT),
                TuplesKt.to("device", Build.DEVICE),
                TuplesKt.to("display", Build.DISPLAY),
                TuplesKt.to("model", Build.MODEL),
                TuplesKt.to("os_version", Build.VERSION.RELEASE),
                TuplesKt.to("android_sdk", Build.VERSION.SDK_INT)
        );

        return MapsKt.mapOf(
                TuplesKt.to("platform", "android"),
                TuplesKt.to("sdk_version", "1.5.1.2352"),
                TuplesKt.to("device_id", SdkUtilsKt.getDeviceId(EncryptedPrefs.INSTANCE)),
                TuplesKt.to("device_os", deviceOs),
                TuplesKt.to("phone_android_id", SdkUtilsKt.getAndroidId(EncryptedPrefs.INSTANCE))
        );
    }

    /**
     * Build a param map with client_info and other request metadata.
     */
    @NonNull
    public static Map<String, Object> buildRequestParams(@NonNull Map<String, Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        final Map<String, Object> requestParams = new LinkedHashMap<>();

        String formatted = JsonExtensionsKt.mapToJson(getDeviceInfo());
        Logger.INSTANCE.logTrace("HttpProxy","client_info: " + formatted);

        // Only OMNI_EN and SG add app and device metadata. For any other region, the signed map
        // holds just the caller's params.
        ServerRegion platform = InitManager.Companion.getInstance().getPlatform();
        switch (platform) {
            case OMNI_EN:
            case SG:
                Map<String, Object> data = MapsKt.mapOf(
                        TuplesKt.to("sdk_version", "1.5.1.2352"),
                        TuplesKt.to("release_version", SdkInfo.INSTANCE.getPlanId()),
                        TuplesKt.to("app_id", SdkInfo.INSTANCE.getAppId()),
                        TuplesKt.to("app_channel", SdkInfo.INSTANCE.getChannelId()),
                        TuplesKt.to("client_info", JsonExtensionsKt.mapToJson(getDeviceInfo())),
                        TuplesKt.to("request_timestamp", System.currentTimeMillis()));
                requestParams.putAll(data);
                break;
        }

        // These are put after the region metadata, so a caller key such as app_id or
        // request_timestamp replaces the value set above.
        requestParams.putAll(params);
        Logger.INSTANCE.logTrace("HttpProxy", "http-params: "+requestParams);

        // Signing runs after every put, so it sees the final map. The same map object is returned,
        // so whatever sign leaves in it is what the caller gets.
        SignUtilsKt.sign(requestParams);
        return requestParams;
    }

}
