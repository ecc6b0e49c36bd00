/*
 * Process-wide registry of channel adapters. loadChannels turns each ChannelEntity into a
 * BaseChannel by reflection and stores it under the entity's channel name. currentChannel and
 * currentChannelEntity are set only when the map holds exactly one channel after a load.
 */
package g.e.a.a.c.channel;

import app.utils.Logger;
import app.utils.ReflectUtils;

import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChannelManager {
    public static final Companion Companion = new Companion();
    /**
     * Holds the same object as InstanceHolder.instance, so all three getInstance methods return
     * one ChannelManager.
     */
    public static final ChannelManager instance = InstanceHolder.INSTANCE.getInstance();
    public final Map<String, BaseChannel> channelMap = new LinkedHashMap();
    public BaseChannel currentChannel;
    public ChannelEntity currentChannelEntity;

    public ChannelManager() {
    }

    public static final ChannelManager getInstance() {
        return instance;
    }

    public final BaseChannel getCurrentChannel() {
        return this.currentChannel;
    }

    public final ChannelEntity getCurrentChannelEntity() {
        return this.currentChannelEntity;
    }

    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        public static final ChannelManager instance = new ChannelManager();

        public final ChannelManager getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final ChannelManager getInstance() {
            return ChannelManager.getInstance();
        }
    }

    public final void loadChannels(List<ChannelEntity> list) {
        ChannelEntity loadedEntity = null;
        for (ChannelEntity channelEntity : list) {
            String className = channelEntity.getClassName();
            // A null or empty class name falls back to a fixed package prefix plus the channel
            // name: for a channel named x the class is <prefix>.x.OmniChannel.
            if (className == null || className.length() == 0) {
                className = "com.velberia.shiyou.omnisdk.channel." + channelEntity.getChannelName() + ".OmniChannel";
            }
            try {
                // A missing class or an object that isn't a BaseChannel throws here; the catch
                // logs it and the loop moves on to the next entity.
                BaseChannel channel = (BaseChannel) ReflectUtils.forClassName(className).createDefault().get();
                // A repeated channel name replaces the earlier channel, so the map size counts
                // distinct names.
                this.channelMap.put(channelEntity.getChannelName(), channel);
                loadedEntity = channelEntity;
            } catch (Exception e) {
                Logger.INSTANCE.logError("ChannelManager# ", e.toString());
            }
        }
        // A single loaded channel becomes the current one, with the entity it was loaded from
        if (this.channelMap.size() == 1) {
            this.currentChannel = CollectionsKt.first(this.channelMap.values());
            // loadedEntity is the last entity this call stored; if this call stored none but one
            // channel remains from an earlier call, that channel becomes current and the entity
            // stays as it was.
            if (loadedEntity != null) {
                this.currentChannelEntity = loadedEntity;
            }
        }
        Logger.INSTANCE.logVerbose("ChannelManager# ", "channel size " + this.channelMap.size());
    }
}
