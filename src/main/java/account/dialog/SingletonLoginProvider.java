/*
 * Supplies the value behind AccountBindHelper's lazy singletonLoginSupported flag. It asks the
 * channel manager's current channel whether it supports a given integration mode, passed by name.
 */
package account.dialog;

import sdk.callback.SupportChecker;
import g.e.a.a.c.channel.ChannelManager;
import sdk.config.IntegrationMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingletonLoginProvider extends Lambda implements Function0 {
    public static final SingletonLoginProvider INSTANCE = new SingletonLoginProvider();

    public SingletonLoginProvider() {
        super(0);
    }

    public final boolean isSingletonLoginAvailable() {
        boolean available;
        ChannelManager channelManager = ChannelManager.Companion.getInstance();
        SupportChecker checker = channelManager.getCurrentChannel();
        if (checker != null) {
            // Support for either SINGLETON_LOGIN or INTEGRATED_LOGIN counts as available.
            // INTEGRATED_LOGIN is only asked about when SINGLETON_LOGIN is not supported.
            if (checker.isSupported(IntegrationMode.SINGLETON_LOGIN.name())) {
                available = true;
            }
            else {
                if (checker.isSupported(IntegrationMode.INTEGRATED_LOGIN.name())) {
                    available = true;
                }
                else {
                    available = false;
                }
            }
        }
        else {
            // When there is no current channel, the feature counts as unavailable.
            available = false;
        }
        return available;
    }
    
    @Override
    public Object invoke() {
        return isSingletonLoginAvailable();
    }
}
