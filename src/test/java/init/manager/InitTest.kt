/*
 * Checks what SDK init leaves behind and how parsing treats a broken config. The first test starts
 * the SDK through TestSdk, which runs init once per sandbox and idles the main looper, then reads
 * the singletons init filled: region, plugins, channel, app id and URLs. The second test empties
 * the config file after init and calls parse again directly.
 */
package init.manager

import app.share.model.ServerRegion
import app.utils.ContextManager
import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity
import g.e.a.a.c.channel.ChannelManager
import g.e.a.a.c.util.ExtensionsKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.config.SdkInfo
import sdk.plugin.base.PluginManager
import testsupport.TestSdk
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun initParsesConfigLoadsPluginsAndChannelAndPointsUrlsAtTheServer() {
        val server = TestSdk.start()
        assertEquals(ServerRegion.SG, InitManager.getInstance().platform)
        val plugins = PluginManager.getInstance()
        for (name in listOf("facebook", "google", "googlepay")) {
            assertEquals("com.velberia.shiyou.omnisdk.plugin.$name.OmniPlugin", plugins.getPlugin(name)!!.javaClass.name)
        }
        assertEquals("com.velberia.shiyou.omnisdk.channel.website.OmniChannel",
            ChannelManager.getInstance().getCurrentChannel()!!.javaClass.name)
        assertEquals("1001", SdkInfo.getAppId())
        val urls = UrlConfig.getInstance().sdkUrl
        // Each URL is the test server's base plus a fixed path, so a match shows that init pointed
        // the URL config at that server.
        assertEquals(server.baseUrl() + "uout/auth/android/device", urls.account.guestLogin)
        // The path holds the app id 1001 checked above and the googlepay plugin name.
        assertEquals(server.baseUrl() + "pchannel/order/channel_pay/1001/googlepay/2/1", urls.pay.channelPayNotify)
        // A channel whose class does not load is skipped: the one that loads is current, with its own entry.
        val channels = ChannelManager().apply {
            loadChannels(listOf(ChannelEntity("missing", null, null, null, null), ChannelEntity("website", null, null, null, null)))
        }
        assertEquals("website", channels.currentChannelEntity!!.channel_name)
    }

    @Test
    fun anEmptyConfigFileFailsTheParse() {
        TestSdk.start()
        val context = ContextManager.getInstance().context
        // The config was already parsed by start; writing zero bytes makes the next parse read an
        // empty file.
        ExtensionsKt.getProjectConfigFile(context).writeText("")
        // debug_mode is on in the config, so an empty file is refused loudly, as the code says.
        val error = runCatching { runBlocking { InitManager.getInstance().parse(context) } }.exceptionOrNull()
        assertNotNull(error)
        // The class is compared exactly, so a subclass of SecurityException would fail this check.
        assertEquals(SecurityException::class.java, error!!.javaClass)
    }
}
