/*
 * Stand-in for Play services' GoogleApi: the base type of the stand-in Google clients
 * (GoogleSignInClient), as far as GoogleApiAvailability.checkApiAvailability takes it.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApi<O> {
    protected GoogleApi() {
    }
}
