package app.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import g.e.a.a.b.config.SdkConfigKt;

import kotlin.jvm.internal.Intrinsics;

public final class SdkUtilsKt {
    public static final String toSnakeCase(String $this$toSnakeCase) {
        if ($this$toSnakeCase == null) {
            return "";
        }
        int length = $this$toSnakeCase.length();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = $this$toSnakeCase.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append("_");
                }
                c = Character.toLowerCase(c);
            }
            sb.append(c);
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
        return sb2;
    }

    public static final String getDeviceId(EncryptedPrefs $this$getDeviceId) {
        Intrinsics.checkNotNullParameter($this$getDeviceId, "$this$getDeviceId");
        return $this$getDeviceId.getString("omni_sdk_unique_device_id", "");
    }

    public static final void setDeviceId(EncryptedPrefs $this$setDeviceId, String deviceId) {
        Intrinsics.checkNotNullParameter($this$setDeviceId, "$this$setDeviceId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        $this$setDeviceId.putString("omni_sdk_unique_device_id", deviceId);
    }

    public static final String getAndroidId(EncryptedPrefs $this$getAndroidId) {
        Intrinsics.checkNotNullParameter($this$getAndroidId, "$this$getAndroidId");
        return $this$getAndroidId.getString("omni_sdk_android_id", "");
    }

    public static final void setAndroidId(EncryptedPrefs $this$setAndroidId, String deviceId) {
        Intrinsics.checkNotNullParameter($this$setAndroidId, "$this$setAndroidId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        $this$setAndroidId.putString("omni_sdk_android_id", deviceId);
    }

    public static final void setCountryCodeList(EncryptedPrefs $this$setCountryCodeList, String countryCode) {
        Intrinsics.checkNotNullParameter($this$setCountryCodeList, "$this$setCountryCodeList");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        $this$setCountryCodeList.putString("countryCode", countryCode);
    }

    public static final int toSafeInt(String $this$toSafeInt, int defaultValue) {
        Intrinsics.checkNotNullParameter($this$toSafeInt, "$this$toSafeInt");
        try {
            return Integer.parseInt($this$toSafeInt);
        } catch (NumberFormatException numberFormatException) {
            Logger.INSTANCE.logException("Util.kt ", numberFormatException);
            return defaultValue;
        }
    }

    public static final Spanned html(String $this$html) {
        Spanned result;
        Intrinsics.checkNotNullParameter($this$html, "$this$html");
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml($this$html, 0);
            Intrinsics.checkNotNullExpressionValue(result, "Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)");
            return result;
        }
        result = Html.fromHtml($this$html);
        Intrinsics.checkNotNullExpressionValue(result, "Html.fromHtml(this)");
        return result;
    }

    public static final void printDebugStackTrace(Error $this$printDebugStackTrace) {
        Intrinsics.checkNotNullParameter($this$printDebugStackTrace, "$this$printDebugStackTrace");
        if (SdkConfigKt.getDebugEnabled()) {
            $this$printDebugStackTrace.printStackTrace();
        }
    }

    public static final void printDebugStackTrace(Exception $this$printDebugStackTrace) {
        Intrinsics.checkNotNullParameter($this$printDebugStackTrace, "$this$printDebugStackTrace");
        if (SdkConfigKt.getDebugEnabled()) {
            $this$printDebugStackTrace.printStackTrace();
        }
    }
}
