/*
 * Stand-in for Play services' GoogleApiAvailability: on this host the Google APIs are the
 * stand-ins in stubs/, so every API checked is available.
 */
package com.google.android.gms.common;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Succeeds for the given APIs: their stand-ins are always present. */
    public Task<Void> checkApiAvailability(GoogleApi<?> api, GoogleApi<?>... apis) {
        return Tasks.forResult(null);
    }
}
