package account.dialog;

import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity;

import g.e.a.a.c.channel.ChannelManager;
import h.d0.c.a;
import h.d0.d.n;

public final class ChannelNameProvider extends n<String> implements a<String> {
    public static final ChannelNameProvider INSTANCE = new ChannelNameProvider();

    public ChannelNameProvider() {
        super(0);
    }

    /**
     * Yields "" when there is no current channel entity or its name is null, so this never returns
     * null.
     */
    @Override
    public final String invoke() {
        String channelName;
        ChannelManager channelManager = ChannelManager.Companion.getInstance();
        ChannelEntity entity = channelManager.getCurrentChannelEntity();
        return (entity == null || (channelName = entity.getChannelName()) == null) ? "" : channelName;
    }
}
