/*
 * Stand-in for the Facebook SDK's CallbackManager: the host Activity hands its activity results
 * to onActivityResult, which passes each one to the login or share callback registered for its
 * request code (see com.facebook.internal.CallbackManagerImpl).
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** True when a registered callback took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
