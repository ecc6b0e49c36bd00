/*
 * Stand-in for the Play services util internal that com/google/android/gms/plus/zzc.java calls:
 * zzc turns a collection of scope names into an array.
 */
package com.google.android.gms.common.util;

import java.util.Collection;

public final class zzt {

    private zzt() {
    }

    public static String[] zzc(Collection<String> scopes) {
        return scopes.toArray(new String[0]);
    }
}
