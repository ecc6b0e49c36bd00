/*
 * Starts the SDK on a background IO coroutine. It first makes sure the project config JSON has
 * been copied from assets into app storage, then parses it into a ProjectModel with Gson. Plugins,
 * channels, project settings and the server region are then handed to the plugin manager, channel
 * manager, SdkInfo and URL config, in that order. A single shared instance keeps the region in
 * platform, which init sets only after a successful parse.
 */
package init.manager

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity
import com.velberia.shiyou.omnisdk.core.manager.PluginEntity
import com.velberia.shiyou.omnisdk.core.manager.ProjectModel
import app.utils.ContextManager
import app.utils.EncryptedPrefs
import app.utils.FileUtils
import app.utils.Logger
import g.e.a.a.b.config.SdkConfigKt.appName
import g.e.a.a.b.config.SdkConfigKt.debugEnabled
import g.e.a.a.b.config.SdkConfigKt.setDebugEnabled
import app.utils.toJson
import app.utils.toMap
import g.e.a.a.c.channel.ChannelManager
import sdk.config.SdkConfigInfo
import sdk.config.SdkInfo
import g.e.a.a.c.util.ExtensionsKt.getCopyAssetsToFiles
import g.e.a.a.c.util.ExtensionsKt.getProjectConfigFile
import app.share.model.ServerRegion
import sdk.plugin.base.PluginManager
import g.e.a.a.c.util.ExtensionsKt.setCopyAssetsToFiles
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class InitManager private constructor() {

    /**
     * This stays unset until init parses a config, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var platform: ServerRegion
        private set

    companion object {
        /**
         * The holder object creates the single InitManager the first time the companion's instance
         * field is initialised.
         */
        private object Holder {
            val holder = InitManager()
        }

        @JvmField
        val instance: InitManager = Holder.holder

        @JvmStatic
        fun getInstance(): InitManager = instance
    }


    /**
     * The Job is returned at once, and the body runs on a new IO scope that is not tied to the
     * caller. Callers must join the Job to know that setup has finished.
     */
    suspend fun init(application: Application): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            ContextManager.instance.setContext(application.applicationContext)
            // The marker is empty only until the first copy writes it. Later launches skip the
            // asset copy and reuse the file already in storage.
            if (getCopyAssetsToFiles(EncryptedPrefs).isEmpty()) {
                setCopyAssetsToFiles(EncryptedPrefs, "1.5.1")
                Logger.logInfo("InitManager# ", "copyAssetsToFiles")
                copyAssetsToFiles(application.applicationContext)
            }
            val project = parse(application.applicationContext)
            Logger.logInfo("InitManager# ", "parse end")
            Logger.logInfo("InitManager# ", "init start")
            if (project != null) {
                Logger.logInfo("InitManager# ", "init launch start")
                // Each section must be non-null. A missing one throws NullPointerException inside
                // the job, which stops every step after it.
                loadPlugins(project.plugin!!)
                applyChannels(project.channel!!)
                parseAndApplyConfig(project.project!!)
                // The support value must match an enum name after uppercasing, so "omni_cn"
                // becomes OMNI_CN. Any other value throws IllegalArgumentException.
                platform = ServerRegion.valueOf(project.support!!.uppercase(Locale.ROOT))
                applyPlatform(platform)
                Logger.logInfo("InitManager# ", "init launch end")
                Logger.logInfo("InitManager# ", "${appName}SDK initialized successfully.")
            } else {
                Logger.logInfo("InitManager# ", "${appName}SDK initialized failed.")
            }
            Logger.logInfo("InitManager# ", "init end")
        }
    }

    suspend fun copyAssetsToFiles(context: Context) {
        // Joining makes the caller wait for the copy to finish, so parse can check the file right
        // afterwards.
        CoroutineScope(Dispatchers.IO).launch {
            Logger.logVerbose("InitManager# ", "loadFile start")
            FileUtils.copyStream(
                context.assets.open("shiyou/project_config.json"),
                getProjectConfigFile(context), false
            )
            Logger.logVerbose("InitManager# ", "loadFile end")
        }.join()
    }

    suspend fun parse(context: Context): ProjectModel? = withContext(Dispatchers.IO) {
        Logger.logVerbose("InitManager# ", "parse start")
        val projectFile = getProjectConfigFile(context)
        // A missing file triggers a copy even when the prefs marker says the copy was already
        // done. Existence is then checked again, because the copy may still leave no file.
        if (!projectFile.exists()) {
            Logger.logVerbose("InitManager# ", "projectFile no exists, copyAssetsToFiles")
            copyAssetsToFiles(context)
        }
        if (!projectFile.exists()) {
            return@withContext null
        }
        val parseString = FileUtils.readText(projectFile)
        Logger.logVerbose("InitManager# ", "parseString: \n $parseString")
        // Empty text throws SecurityException in debug builds. Otherwise it returns null, and init
        // logs the failure.
        if (parseString.isEmpty()) {
            val message =
                "${appName}SDK initialized, Failed to parse [project_config.json], please check if the file format is correct."
            Logger.logFatal("InitManager# ", message)
            if (debugEnabled) {
                throw SecurityException("InitManager#  $message")
            }
            return@withContext null
        }
        // Any parse error, whether a syntax error or not, is logged and gives null instead of
        // being thrown.
        try {
            Gson().fromJson<ProjectModel>(parseString, ProjectModelTypeToken().type)
        } catch (e: JsonSyntaxException) {
            Logger.logException("JsonUtils# ", e)
            null
        } catch (e: Exception) {
            Logger.logException("JsonUtils# ", e)
            null
        }
    }

    fun loadPlugins(plugins: List<PluginEntity>) {
        PluginManager.instance.loadPlugins(plugins)
    }

    fun applyChannels(channels: List<ChannelEntity>) {
        ChannelManager.instance.loadChannels(channels)
    }

    /**
     * The project section is serialised to JSON and read back as SdkConfigInfo. Its raw string map
     * is also built, so SdkInfo receives both the typed and the raw form.
     */
    fun parseAndApplyConfig(app: Any) {
        val json = app.toJson()
        val config: SdkConfigInfo? = try {
            Gson().fromJson<SdkConfigInfo>(json, ProjectConfigTypeToken().type)
        } catch (e: JsonSyntaxException) {
            Logger.logException("JsonUtils# ", e)
            null
        } catch (e: Exception) {
            Logger.logException("JsonUtils# ", e)
            null
        }
        val map = app.toMap<String, String>()
        // If the conversion above failed, config is null and this line throws
        // NullPointerException.
        SdkInfo.setConfig(config!!, map)
        // The debug flag now follows the parsed config, which decides whether a later parse throws
        // on empty text.
        setDebugEnabled(SdkInfo.isDebugMode())
    }

    fun applyPlatform(serverRegion: ServerRegion) {
        // Each region appends a suffix to appName. The suffix builds up on repeated calls, so "X"
        // becomes "X_SG_SG" after two SG calls. XG and OMNI_CN reset the URLs, while SG and
        // OMNI_EN initialise them.
        when (serverRegion) {
            ServerRegion.XG -> {
                appName += "_XG"
                UrlConfig.getInstance().resetUrls()
            }
            ServerRegion.SG -> {
                appName += "_SG"
                UrlConfig.getInstance().initUrls()
            }
            ServerRegion.OMNI_CN -> {
                appName += "_CN"
                UrlConfig.getInstance().resetUrls()
            }
            ServerRegion.OMNI_EN -> {
                appName += "_EN"
                UrlConfig.getInstance().initUrls()
            }
        }
    }


}
