/*
 * Stand-in for the Play services internals com/google/android/gms/plus/zzc.java extends
 * (Api with its nested client-builder zza and client type zze); shapes only, no behaviour.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zzr;

public final class Api {

    private Api() {
    }

    /** A built API client. */
    public interface zze {
    }

    /** Builds the client T of an API from its options O. */
    public abstract static class zza<T extends zze, O> {

        public abstract zze zza(Context context, Looper looper, zzr clientSettings, O options,
                                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener);

        public abstract int getPriority();
    }
}
