/*
 * Builds the client object for this API: when no options are passed it supplies a default set,
 * then packs the account name from the client settings, a value derived from the settings, an
 * array taken from plusOptions.zzjxs, an empty array, the calling package name (given twice) and a
 * new PlusCommonExtras into a zzn, which it passes with both callbacks to a new zzh.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;
import com.google.android.gms.common.util.zzt;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

/**
 * Builder to create clients for the Plus API.
 */
public final class zzc extends Api.zza<zzh, Plus.PlusOptions> {
    @Override
    public final Api.zze zza(Context context, Looper looper, zzr clientSettings,
                                           Plus.PlusOptions plusOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                           GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // A null plusOptions is swapped for a default instance, so reading plusOptions.zzjxs below
        // does not dereference null.
        if (plusOptions == null) {
            plusOptions = new Plus.PlusOptions((zzc) null);
        }
        // toArray(new String[0]) returns a String array sized to the list, so an empty zzjxs gives
        // an empty array rather than null.
        return new zzh(context, looper, clientSettings,
                new zzn(clientSettings.zzakt().name, zzt.zzc(clientSettings.zzakw()),
                        plusOptions.zzjxs.toArray(new String[0]), new String[0],
                        context.getPackageName(), context.getPackageName(),null, new PlusCommonExtras()),
                connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final int getPriority() {
        return 2;
    }
}
