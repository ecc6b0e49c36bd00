package app.sentry;

import sdk.callback.SdkMarker;
import app.utils.EncryptedPrefs;
import kotlin.LazyKt;

public final class SentryTrack implements SdkMarker {
    public static void setTrackEnabled(boolean enabled) {
        // The key string must match wherever this flag is read, or the stored state is lost.
        EncryptedPrefs.INSTANCE.putBoolean("sentry_track_enable_state", enabled);
    }

    public static final SentryTrack INSTANCE = new SentryTrack();

    static {
        // lazy lookup of the sentry plugin; the result is not kept
        LazyKt.lazy(SentryTrackProvider.INSTANCE);
    }
}
