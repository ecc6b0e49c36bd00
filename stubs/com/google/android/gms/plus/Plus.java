/*
 * Stand-in for the Play services Plus API entry that com/google/android/gms/plus/zzc.java uses:
 * only PlusOptions, holding the (empty by default) scope set zzc reads as zzjxs.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Plus {

    private Plus() {
    }

    public static final class PlusOptions {
        final Set<String> zzjxs;

        /** The default options: no extra scope. The builder argument is not used. */
        PlusOptions(Api.zza<?, ?> builder) {
            this.zzjxs = new LinkedHashSet<>();
        }
    }
}
