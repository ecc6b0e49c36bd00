/*
 * Loads plugin classes by reflection from a list of entities and indexes them three ways: by name
 * in plugins, by base type in basePlugins or activityPlugins, and by account type in
 * accountPlugins. One shared instance is reached through getInstance, FACTORY or Holder, and all
 * of them return the object Holder creates. loadPlugins only adds, so calling it twice with the
 * same entities duplicates the list entries while the map entries are replaced.
 */
package sdk.plugin.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velberia.shiyou.omnisdk.core.manager.PluginEntity;

import app.utils.Logger;
import app.utils.ReflectUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK插件管理
 */
public final class PluginManager {
    public static final Factory FACTORY = new Factory(null);
    public static final PluginManager instance = Holder.INSTANCE.getInstance();
    /**
     * Keyed by plugin name in load order. A later entity with the same name replaces the earlier
     * one here, but both stay in the lists.
     */
    public final Map<String, PluginBase> plugins = new LinkedHashMap<>();
    public final List<DefaultPlugin> activityPlugins = new ArrayList<>();
    public final List<BasePlugin> basePlugins = new ArrayList<>();
    /**
     * Each value pairs the entity's account type, always above zero, with its plugin.
     */
    public final Map<String, Pair<Integer, BasePlugin>> accountPlugins = new LinkedHashMap<>();

    public PluginManager() {
    }

    public PluginManager(DefaultConstructorMarker  defaultConstructorMarker) {
        this();
    }

    public static final PluginManager getInstance() {
        return instance;
    }

    /**
     * These getters return the live collections, so changes a caller makes are seen by the
     * manager.
     */
    public final Map<String, Pair<Integer, BasePlugin>> getAccountPlugins() {
        return this.accountPlugins;
    }

    public final List<DefaultPlugin> getActivityPlugins() {
        return this.activityPlugins;
    }

    public final List<BasePlugin> getBasePlugins() {
        return this.basePlugins;
    }

    @Nullable
    public final PluginBase getPlugin(@NonNull String pluginName) {
        Intrinsics.checkNotNullParameter(pluginName, "pluginName");
        return plugins.get(pluginName);
    }

    public final void loadPlugins(@NonNull List<PluginEntity> pluginEntity) {
        Intrinsics.checkNotNullParameter(pluginEntity, "pluginEntity");
        for (PluginEntity entity : pluginEntity) {
            String className = entity.getClassName();
            // A null or empty className falls back to a default built from the plugin name. For
            // example, plugin name x gives a class named OmniPlugin in a package ending in .x.
            if (className == null || className.length() == 0) {
                className = "com.velberia.shiyou.omnisdk.plugin." + entity.getPluginName() + ".OmniPlugin";
            }
            // Any failure is logged and that entity is skipped while the loop continues. This
            // includes a class that is missing or is not a PluginBase, which fails the cast.
            try {
                PluginBase plugin = (PluginBase) ReflectUtils.forClassName(className).createDefault().get();
                plugins.put(entity.getPluginName(), plugin);
                if (plugin instanceof BasePlugin) {
                    basePlugins.add((BasePlugin)plugin);
                    // An account type of 0 or below keeps the plugin out of accountPlugins.
                    if (entity.isAccount() && entity.getAccountType() > 0) {
                        accountPlugins.put(entity.getPluginName(), TuplesKt.to(Integer.valueOf(entity.getAccountType()), (BasePlugin) plugin));
                    }
                }
                if (plugin instanceof DefaultPlugin) {
                    activityPlugins.add((DefaultPlugin)plugin);
                }
            } catch (Exception e) {
                Logger.INSTANCE.logError("PluginManager# ", e.toString());
            }
        }
        Logger.INSTANCE.logVerbose("PluginManager# ", "plugin size " + plugins.size());
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        /**
         * Created when Holder is first initialised, which PluginManager's static instance field
         * triggers.
         */
        public static final PluginManager instance = new PluginManager(null);

        public final PluginManager getInstance() {
            return instance;
        }
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker  defaultConstructorMarker) {
            this();
        }

        public final PluginManager getInstance() {
            return PluginManager.getInstance();
        }
    }
    
}
