/*
 * Stand-in for the HDiffPatch JNI wrapper com.github.sisong.HPatch: the native patcher is not on
 * these machines. ApkUtils.applyPatch returns this code unchanged to its caller, who installs the
 * output only on success (0); a plain copy of the old APK would pass for a patched update, so this
 * stand-in writes nothing and always answers a non-zero error code.
 */
package com.github.sisong;

public final class HPatch {
    /** Returned for every call: no patcher is available to apply the diff. */
    private static final int PATCH_UNAVAILABLE = -1;

    private HPatch() {
    }

    public static int patch(String oldPath, String diffPath, String outPath, long cacheMemory) {
        return PATCH_UNAVAILABLE;
    }
}
