/*
 * Small helpers: a preference that holds an app version string and reads as empty when unset, a
 * user-agent suffix, and the path of project_config.json in the app files directory.
 */
package g.e.a.a.c.util;

import android.content.Context;

import app.utils.DeviceUtils;
import app.utils.EncryptedPrefs;

import java.io.File;

import sdk.config.SdkInfo;

public final class ExtensionsKt {
    public static final String getCopyAssetsToFiles(EncryptedPrefs encryptedPrefs) {
        return encryptedPrefs.getString("copyAssetsToFiles", "");
    }

    public static final String getUserAgent() {
        // Starts with a space so it can be appended to another agent string, and reads the locale
        // and channel name on each call.
        return " Language/" + DeviceUtils.INSTANCE.getLocale() + " Channel/" + SdkInfo.INSTANCE.getChannelName() + " OmniSDK/1.5.1.2352";
    }

    public static final File getProjectConfigFile(Context context) {
        return new File(context.getFilesDir() + "/project_config.json");
    }

    public static final void setCopyAssetsToFiles(EncryptedPrefs encryptedPrefs, String appVersion) {
        encryptedPrefs.putString("copyAssetsToFiles", appVersion);
    }
}
