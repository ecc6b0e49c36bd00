/*
 * Package-manager and permission helpers. findResolveInfo looks through the activities that accept
 * a plain-text SEND intent and returns the first one that belongs to the given package, or null
 * when none does. hasPermissions reports whether every listed permission is granted.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.ContextCompat;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>应用程序实用程序</p>
 */
public final class AppUtils {
    public final static AppUtils instance = new AppUtils();

    /**
     * 查找分辨信息
     */
    public final ResolveInfo findResolveInfo(Context context, String packageName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // An empty package name returns null without querying the package manager.
        if (packageName.length() == 0) {
            return null;
        }
        try {
            // The query matches activities accepting ACTION_SEND with category DEFAULT and type
            // text/plain. An installed package with no such activity is not found.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("text/plain");
            Iterable<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            Intrinsics.checkNotNullExpressionValue(activities, "context.packageManager.q…tentActivities(intent, 0)");
            Iterator<ResolveInfo> iterator = activities.iterator();

            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                // Returns the first match in query order, even if the package has several matching
                // activities.
                if (Intrinsics.areEqual(packageName, info.activityInfo.packageName)) {
                    return info;
                }
            }

            return null;
        } catch (Exception e) {
            SdkUtilsKt.printDebugStackTrace(e);
            return null;
        }
    }

    /**
     * 是否拥有权限
     */
    public final boolean hasPermissions(Context context, String[] permissionNames) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissionNames, "permissionNames");
        // The context was already null-checked above, so this passes for any context that reaches
        // it.
        if (!ActivityUtils.instance.isContextAlive(context, false)) {
            return false;
        } else {
            Logger.INSTANCE.logVerbose("AppUtils# ", "checkPermission: " + java.util.Arrays.toString(permissionNames));
            // Stops at the first denied permission. {granted, denied} gives false, and an empty
            // array gives true.
            for (String permission : permissionNames) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
