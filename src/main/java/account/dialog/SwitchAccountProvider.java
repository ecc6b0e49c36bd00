/*
 * Supplies the value behind AccountBindHelper's lazy switchAccountSupported flag. It checks
 * whether the current channel supports the SWITCH_ACCOUNT integration mode.
 */
package account.dialog;

import sdk.callback.SupportChecker;
import g.e.a.a.c.channel.ChannelManager;
import sdk.config.IntegrationMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SwitchAccountProvider extends Lambda implements Function0 {
    public final boolean isSwitchAccountAvailable() {
        ChannelManager channelManager = ChannelManager.Companion.getInstance();
        SupportChecker channelFeatureChecker = channelManager.getCurrentChannel();
        // When there is no current channel, the result is false and the checker is never asked.
        if (channelFeatureChecker == null) {
            return false;
        }
        
        // The checker is queried with the enum constant's name string, not with the enum value
        // itself.
        String key = IntegrationMode.SWITCH_ACCOUNT.name();
        return channelFeatureChecker.isSupported(key);
    }

    public static final SwitchAccountProvider INSTANCE = new SwitchAccountProvider();

    public SwitchAccountProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.isSwitchAccountAvailable();
    }
}
