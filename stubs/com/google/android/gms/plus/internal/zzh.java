/*
 * Stand-in for the Play services Plus internal client zzh that com/google/android/gms/plus/zzc.java
 * returns: it only holds what it is built with.
 */
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;

public class zzh implements Api.zze {
    private final Context context;
    private final Looper looper;
    private final zzr clientSettings;
    private final zzn session;
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener;

    public zzh(Context context, Looper looper, zzr clientSettings, zzn session,
               GoogleApiClient.ConnectionCallbacks connectionCallbacks,
               GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.clientSettings = clientSettings;
        this.session = session;
        this.connectionCallbacks = connectionCallbacks;
        this.onConnectionFailedListener = onConnectionFailedListener;
    }
}
