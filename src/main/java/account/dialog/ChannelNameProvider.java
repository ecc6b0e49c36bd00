/*
 * Supplies the value behind AccountBindHelper's lazy channelName. The name comes from the channel
 * manager's current channel entity.
 */
package account.dialog;

import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity;

import g.e.a.a.c.channel.ChannelManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelNameProvider extends Lambda<String> implements Function0<String> {
    public static final ChannelNameProvider INSTANCE = new ChannelNameProvider();

    public ChannelNameProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        String channelName;
        ChannelManager channelManager = ChannelManager.Companion.getInstance();
        ChannelEntity entity = channelManager.getCurrentChannelEntity();
        // Returns "" when no entity is current or its name is null. Because AccountBindHelper
        // caches the first result, an early "" is kept even after a channel is set.
        return (entity == null || (channelName = entity.getChannelName()) == null) ? "" : channelName;
    }
}
