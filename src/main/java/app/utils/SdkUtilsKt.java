/*
 * Small helpers. They convert camel case to snake case, and read or write the device id, Android
 * id and country code in EncryptedPrefs under fixed keys. They also parse an integer with a
 * fallback, convert HTML to Spanned on old and new Android versions, and print stack traces only
 * when SdkConfigKt.getDebugEnabled() is true.
 */
package app.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import g.e.a.a.b.config.SdkConfigKt;

import kotlin.jvm.internal.Intrinsics;

public final class SdkUtilsKt {
    /**
     * Null gives "". Each uppercase letter is lowercased, with "_" before it unless it comes
     * first: "userId" gives "user_id", "Name" gives "name", and "URLPath" gives "u_r_l_path".
     */
    public static final String toSnakeCase(String text) {
        if (text == null) {
            return "";
        }
        int length = text.length();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append("_");
                }
                c = Character.toLowerCase(c);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static final String getDeviceId(EncryptedPrefs prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        // Passes "" as the fallback, so a missing id comes back as "" when the store honours that
        // fallback.
        return prefs.getString("omni_sdk_unique_device_id", "");
    }

    public static final void setDeviceId(EncryptedPrefs prefs, String deviceId) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        prefs.putString("omni_sdk_unique_device_id", deviceId);
    }

    public static final String getAndroidId(EncryptedPrefs prefs) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        // Same pattern as getDeviceId, but under its own key.
        return prefs.getString("omni_sdk_android_id", "");
    }

    public static final void setAndroidId(EncryptedPrefs prefs, String androidId) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(androidId, "androidId");
        prefs.putString("omni_sdk_android_id", androidId);
    }

    /**
     * Stores the single string it is given under the key "countryCode".
     */
    public static final void setCountryCodeList(EncryptedPrefs prefs, String countryCode) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        prefs.putString("countryCode", countryCode);
    }

    /**
     * Returns defaultValue and logs when parseInt fails, for example on "", "12a" or "2147483648",
     * which is out of int range. A leading sign such as "+7" parses.
     */
    public static final int toSafeInt(String text, int defaultValue) {
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException numberFormatException) {
            Logger.INSTANCE.logException("Util.kt ", numberFormatException);
            return defaultValue;
        }
    }

    public static final Spanned html(String text) {
        Spanned result;
        Intrinsics.checkNotNullParameter(text, "text");
        // From API 24 the flags overload is used with legacy mode. Older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            Intrinsics.checkNotNullExpressionValue(result, "Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)");
            return result;
        }
        result = Html.fromHtml(text);
        Intrinsics.checkNotNullExpressionValue(result, "Html.fromHtml(this)");
        return result;
    }

    /**
     * Separate overloads for Error and Exception. A Throwable that is neither does not fit these
     * parameter types.
     */
    public static final void printDebugStackTrace(Error e) {
        Intrinsics.checkNotNullParameter(e, "e");
        if (SdkConfigKt.getDebugEnabled()) {
            e.printStackTrace();
        }
    }

    public static final void printDebugStackTrace(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        if (SdkConfigKt.getDebugEnabled()) {
            e.printStackTrace();
        }
    }
}
