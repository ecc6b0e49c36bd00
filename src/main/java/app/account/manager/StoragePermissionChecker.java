/*
 * Answers whether the app holds the write-external-storage permission through one shared instance;
 * checkNotNullParameter rejects a null context before any check.
 */
package app.account.manager;

import android.content.Context;

import app.utils.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class StoragePermissionChecker {
    public static final StoragePermissionChecker instance = new StoragePermissionChecker();

    public final boolean hasStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (AppUtils.instance.hasPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}));
    }
}
