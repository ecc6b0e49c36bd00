/*
 * Stand-in for Play services' GoogleApiClient: only the two listener types that
 * com/google/android/gms/plus/zzc.java passes on; they hold no members.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
