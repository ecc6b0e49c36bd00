/*
 * Reports whether the device has a usable network connection. It returns false for a dead context,
 * a missing connectivity service or any exception. On Marshmallow and later it checks the active
 * Network, and earlier versions fall back to the active NetworkInfo's connected flag.
 */
package app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import kotlin.collections.ArraysKt;

/**
 * Network utility.
 */
public final class NetworkUtils {
    public static final NetworkUtils INSTANCE = new NetworkUtils();

    public static boolean isConnected(Context context) {
        if (!ActivityUtils.isContextAlive(context, false)) {
            return false;
        }
        try {
            Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService == null) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
            if (VersionUtils.INSTANCE.isAtLeastMarshmallow()) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork == null) {
                    return false;
                }
                // A non-null active network is not enough: it must also appear among
                // getAllNetworks().
                return ArraysKt.contains(connectivityManager.getAllNetworks(), activeNetwork);
            }

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Logger.INSTANCE.logVerbose("NetworkUtils# ", "isConnected exception: " + e);
            return false;
        }
    }
}
