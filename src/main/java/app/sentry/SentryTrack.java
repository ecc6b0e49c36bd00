package app.sentry;

import sdk.callback.SdkMarker;
import app.utils.EncryptedPrefs;
import h.h_2;

public final class SentryTrack implements SdkMarker {
    public final void setTrackEnabled(boolean enabled) {
        // The key string must match wherever this flag is read, or the stored state is lost.
        EncryptedPrefs.putBoolean$default(EncryptedPrefs.INSTANCE, "sentry_track_enable_state", enabled, null, 4, null);
    }

    public static final SentryTrack INSTANCE = new SentryTrack();

    static {
        // lazy lookup of the sentry plugin; the result is not kept
        h_2.b(SentryTrackProvider.INSTANCE);
    }
}
