/*
 * Finds the plugin registered under the name "sentry" through the PluginManager factory, and
 * returns it as an SdkMarker. It returns null if no such plugin exists.
 */
package app.sentry;

import sdk.callback.SdkMarker;
import sdk.plugin.base.PluginBase;
import sdk.plugin.base.PluginManager;
import app.utils.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SentryTrackProvider extends Lambda<SdkMarker> implements Function0<SdkMarker> {
    public static final SentryTrackProvider INSTANCE = new SentryTrackProvider();

    public SentryTrackProvider() {
        super(0);
    }

    @Override public final SdkMarker invoke() {
        PluginBase pluginBase = PluginManager.FACTORY.getInstance().getPlugin("sentry");
        if (pluginBase != null) {
            Logger.INSTANCE.logInfo("SentryTrack", "loaded: " + pluginBase.getClass().getName());
        }

        // A plugin that exists but does not implement SdkMarker is still logged as loaded, yet the
        // result here is null.
        return pluginBase instanceof SdkMarker ? (SdkMarker) pluginBase : null;
    }
}
