package app.sdk.facade

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.account.manager.LoginCache
import app.billing.googlepay.BillingManager
import app.callback.ErrorCallback
import app.callback.SimpleCallback
import app.share.model.AuthUser
import app.utils.CrashReporter
import app.utils.EncryptedPrefs
import app.utils.getAndroidId
import app.utils.getDeviceId
import androidx.work.WorkManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import com.velberia.shiyou.omnisdk.R
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import com.velberia.shiyou.omnisdk.project.crash.UploadActivity
import g.e.a.a.c.channel.BaseChannel
import g.e.a.a.c.channel.ChannelManager
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import sdk.callback.GameEventListener
import sdk.plugin.base.BasePlugin
import sdk.plugin.base.DefaultPlugin
import sdk.plugin.base.PluginManager
import testsupport.TestSdk
import java.io.File
import java.lang.reflect.Proxy

/** The lifecycle, housekeeping, game events, exit, extension calls and identity through SdkFacade; the crash-upload prompt. */
@RunWith(RobolectricTestRunner::class)
class SdkFacadeTest {
    private val sdk = SdkFacade.getInstance()
    /**
     * Field initializers run again for each test, since JUnit builds a new instance per test
     * method, so every test gets a started server and, after it, a game activity.
     */
    private val server = TestSdk.start()
    private val game: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val plugin = mutableListOf<String>()
    private val dispatcher = mutableListOf<String>()
    private val channel = mutableListOf<String>()
    /**
     * Saved before any test swaps the channel, so unlisten can put it back.
     */
    private val realChannel = ChannelManager.getInstance().currentChannel

    /** Listens like the plugins, the dispatcher's plugins and the channel, writing down each call. */
    private fun listen() {
        // Appends to the shared singleton lists; unlisten later removes the recorders by type.
        PluginManager.getInstance().basePlugins += RecPlugin(plugin)
        PluginManager.getInstance().activityPlugins += RecDispatched(dispatcher)
        ChannelManager.getInstance().currentChannel = RecChannel(channel)
    }

    @After
    fun unlisten() {
        // Removes every recorder of this type, whichever test added it.
        PluginManager.getInstance().basePlugins.removeAll { it is RecPlugin }
        PluginManager.getInstance().activityPlugins.removeAll { it is RecDispatched }
        ChannelManager.getInstance().currentChannel = realChannel
    }

    /**
     * Turns TestSdk.waitFor's boolean result into an assertion, so a timeout fails the test.
     */
    private fun waitFor(what: () -> Boolean) = assertTrue(TestSdk.waitFor(what))

    @Test
    fun lifecycleReachesThePluginsTheDispatcherAndTheChannelAndKeepsBillingAlive() {
        listen()
        // Calls every lifecycle entry once, in this order; the three lists below show which
        // receiver gets which call and under what name.
        sdk.onCreate(game); sdk.onRestoreInstanceState(game, null); sdk.onStart(game); sdk.onResume(game)
        sdk.onPauseActivity(game); sdk.onRestart(game); sdk.onSaveInstanceState(game, Bundle())
        sdk.onConfigurationChanged(game); sdk.onNewIntent(game, Intent()); sdk.onActivityResult(game, 1, 2, null); sdk.onDetach(game)
        // The hops below onStart/onResume/onRestart/onDetach stay crossed as the program joins them.
        assertEquals(listOf("created", "restoreState", "resumed", "stopped", "paused", "paused", "saveState",
            "configurationChanged", "newIntent", "result", "restarted"), plugin)
        // RecDispatched has no restore-state override, and its list has no restoreState entry.
        assertEquals(listOf("created", "resumed", "stopped", "paused", "paused", "saveState",
            "configurationChanged", "newIntent", "result", "restarted"), dispatcher)
        // The channel logs under its own hook names, starting with createActivity and ending with
        // destroy.
        assertEquals(listOf("createActivity", "created", "pause", "stop", "pause", "resume", "saveState",
            "configurationChanged", "newIntent", "result", "destroy"), channel)
        // Pausing the game's activity no longer releases Play billing for good.
        assertTrue(BillingManager.getInstance().scope.isActive)
        // Billing still has a client state after the full lifecycle, including onPauseActivity and
        // onDetach.
        assertTrue(BillingManager.getInstance().billingClientState.value != null)
    }

    @Test
    fun housekeepingMigratesTheLegacyLoginAndLandsInThePrefs() {
        // Sets the legacy check flag back to false and blanks the stored device id and country
        // code, so the restore below has to derive all three again.
        EncryptedPrefs.putBoolean("omni_sdk_legacy_data_is_checked_key", false)
        EncryptedPrefs.putString("omni_sdk_unique_device_id", "")
        EncryptedPrefs.putString("countryCode", "")
        // Legacy login keys as stored before; their values show up again below: legacy-device as
        // the device id, 900001 as the user row's id and legacy-token as its token.
        val legacy = mapOf("android_id" to "legacy-device", "login_directly" to "1", "long_uid" to "900001",
            "tokenid" to "legacy-token", "tokenid_expire_time" to "4102444800", "login_type" to "2")
        // Written into the legacy prefs file named by the last argument.
        legacy.forEach { (k, v) -> LoginCache.putPref(game, k, v, "com.sgsdk.client.sdkxs.acc2") }
        // The older SDK left the same login in shared storage too; the SDK has no storage permission now.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val shared = File(Environment.getExternalStorageDirectory(), "com.sgsdk.client.sdkxs/acc")
        shared.parentFile!!.mkdirs()
        // Records are key;value followed by |, for example
        // "android_id;legacy-device|login_directly;1|…".
        shared.writeText(legacy.entries.joinToString("") { "${it.key};${it.value}|" })
        // Restoring state runs the housekeeping under test.
        sdk.onRestoreInstanceState(game, null)
        assertEquals("1.5.1.2352", EncryptedPrefs.getString("firstInstalled", ""))
        assertTrue(getAndroidId(EncryptedPrefs).isNotBlank())
        assertEquals("legacy-device", getDeviceId(EncryptedPrefs))
        assertTrue(EncryptedPrefs.getBoolean("omni_sdk_legacy_data_is_checked_key", false))
        // After migration the legacy prefs no longer give a long uid.
        assertNull(LoginCache.getLongUid(game))
        val dao = SDKDatabase.getDatabase(game).getUserDao()
        // The user row is written asynchronously, so the test waits for it before reading.
        waitFor { runBlocking { dao.getUserById("900001") } != null }
        assertEquals("legacy-token", runBlocking { dao.getUserById("900001") }!!.tokenId)
        // The migrated row's toString does not show the token.
        assertFalse(runBlocking { dao.getUserById("900001") }.toString().contains("legacy-token"))
        // Granted again, the permission brings back neither the cleared login nor a new token into shared storage.
        shadowOf(game.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertNull(LoginCache.getLongUid(game))
        LoginCache.saveValue(game, "tokenid", "new-token")
        assertEquals("new-token", LoginCache.getTokenId(game))
        // The shared file keeps only what it held before.
        assertFalse(shared.readText().contains("new-token"))
        val work = WorkManager.getInstance(game).getWorkInfosForUniqueWork("OmniPayTradeWorker").get()
        // Housekeeping enqueued exactly one unique work under this name.
        assertEquals(1, work.size)
        // The server reads the region off the Language/en-US that the SDK's User-Agent sends.
        waitFor { EncryptedPrefs.getString("countryCode", "") == "[\"US\"]" }
    }

    @Test
    fun theDataSwitchTurnsTheCrashReporterAndSentryOnOrOff() {
        val player = AuthUser("800001", "cp-800001", 0, true, "tok", 0L, 4102444800L, false, "", "", "", "", "")
        // A player who logged in before: insert adds the row, update then changes it in place.
        val dao = SDKDatabase.getDatabase(game).getUserDao()
        // insert then update on the same uid: the token goes from old to tok.
        runBlocking { dao.insert(AuthUser("800001", "cp-800001", 0, true, "old", 0L, 0L, false, "", "", "", "", "")) }
        assertEquals("old", runBlocking { dao.getUserById("800001") }?.tokenId)
        runBlocking { dao.update(player) }
        assertEquals("tok", runBlocking { dao.getUserById("800001") }?.tokenId)
        // try/finally puts the server switch back on and the reporter off, since both outlast this
        // test.
        try {
            CrashReporter.setEnabled(false)
            EncryptedPrefs.putBoolean("sentry_track_enable_state", true)
            // With both switches off, the next restore turns off the pref flag and the crash
            // reporter.
            server.setDataSwitch(false, false)
            sdk.onRestoreInstanceState(game, null)
            // Waits on the pref, which is written asynchronously, then reads the reporter.
            waitFor { !EncryptedPrefs.getBoolean("sentry_track_enable_state", true) }
            assertFalse(CrashReporter.isEnabled())
            // Switched back on, the next restore turns both on again.
            server.setDataSwitch(true, true)
            sdk.onRestoreInstanceState(game, null)
            waitFor { EncryptedPrefs.getBoolean("sentry_track_enable_state", false) && CrashReporter.isEnabled() }
        } finally {
            server.setDataSwitch(true, true)
            CrashReporter.setEnabled(false)
        }
    }

    @Test
    fun aCrashWithReportingOnOpensTheUploadPromptWhoseSubmitShowsProgress() {
        TestSdk.start()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // With the default handler cleared, turning the reporter off and then on leaves a handler
        // installed by the reporter, which the test then calls directly with a fake crash.
        Thread.setDefaultUncaughtExceptionHandler(null)
        CrashReporter.setEnabled(false)
        CrashReporter.setEnabled(true)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // The handler starts UploadActivity on the application context.
        val prompt = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UploadActivity::class.java.name, prompt.component!!.className)
        // Built from the started intent; setup shows the prompt as an AlertDialog.
        Robolectric.buildActivity(UploadActivity::class.java, prompt).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("OmniSDK stopped unexpectedly. You can leave a way to contact you and send the error report.",
            dialog.findViewById<TextView>(R.id.crash_tips)!!.text.toString())
        val submit: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // After submit the button shows progress, stops taking clicks and the prompt closes.
        submit.performClick()
        assertEquals("Sending…", submit.text.toString())
        assertFalse(submit.isClickable)
        assertFalse(dialog.isShowing)
        // Turns the reporter off and puts back the handler saved at the start.
        CrashReporter.setEnabled(false)
        Thread.setDefaultUncaughtExceptionHandler(before)
    }

    @Test
    fun gameEventsReachTheDispatcherAndTheChannel() {
        listen()
        // The same role goes with every report.
        val role = RoleInfo().apply { uid = "u1"; roleId = "r1"; roleName = "hero" }
        sdk.reportRoleCreate(role); sdk.reportRoleLogin(role); sdk.reportRoleUpdate(role); sdk.reportRoleInfo(role)
        sdk.reportPayment(PayInfo("u1", "gem", "Gem", "", "1", 0.99, 1, 0.99, 0.99, "USD", "r1", "hero", "1", "0",
            "s1", "z1", "", "0", "", "gt1", "", "", ""))
        sdk.reportItemPurchase(role, 1, "gold", 2, "sword", 100, "weapon")
        sdk.reportVirtualCurrencyConsume(role, 1, "gold", 2, "gt2")
        sdk.reportVirtualCurrencyGain(role, 1, "gold", 50, "quest", "1", "gt3")
        sdk.reportMissionStart(role, "m1", "first", 1, 1, ""); sdk.reportMissionEnd(role, "m1", "first", 1, 1, "")
        sdk.reportMissionFail(role, "m2", "second", 1, 1, "")
        sdk.reportEvent(role, "e1", "tutorial", 1, "{}")
        sdk.reportFunction(role, "f1", "shop", "ui", "b1"); sdk.reportFunctionResult(role, "f1", "shop", "ui", "b1")
        sdk.setCustomParam("k", "v"); sdk.onLogout(); sdk.onExit(); sdk.onPause()
        // Shared expected names in call order; reportFunction then reportFunctionResult give
        // onFunctionUse twice for the dispatcher, but onFunctionUse then reportFunction for the
        // channel, because RecChannel overrides reportFunction itself instead of going through the
        // proxy.
        val events = listOf("onRoleCreate", "onLogin", "onRoleUpdate", "onLogout", "onPay", "onItemPurchase", "onCurrencyUse",
            "onCurrencyGain", "onMissionStart", "onMissionComplete", "onMissionFail", "onEvent", "onFunctionUse")
        // setCustomParam, onLogout, onExit and onPause arrive as setExtra, onSwitchAccount, onExit
        // and onPause.
        val tail = listOf("setExtra", "onSwitchAccount", "onExit", "onPause")
        assertEquals(events + "onFunctionUse" + tail, dispatcher)
        assertEquals(events + "reportFunction" + tail, channel)
        // No game event reaches the base plugin list.
        assertTrue(plugin.isEmpty())
    }

    @Test
    fun exitAsksFirstAndConfirmsOnOkOrAtOnceWithTheGamesOwnDialog() {
        val answers = mutableListOf<String>()
        // With false the SDK shows its own dialog and calls back only on OK.
        sdk.exit(game, SimpleCallback { answers += "dialog confirmed" }, false)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Do you want to exit the game?", shadowOf(dialog).message)
        assertTrue(answers.isEmpty())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs pending main-thread work so the OK click's callback lands.
        TestSdk.idle()
        // With true the callback runs at once, with no dialog.
        sdk.exit(game, SimpleCallback { answers += "game's own exit" }, true)
        assertEquals(listOf("dialog confirmed", "game's own exit"), answers)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun extensionCallsGoToTheChannelFirstThenToThePlugins() {
        // showScoreDialog is claimed by the channel and googlepay: only the channel's runs.
        assertTrue(sdk.hasMethod("showScoreDialog"))
        sdk.invokeMethod("showScoreDialog", game)
        val score = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Enjoying the game?", shadowOf(score).title)
        score.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSdk.idle()
        // OK opens the store page for the game's own package.
        assertEquals("market://details?id=${game.packageName}", shadowOf(game).nextStartedActivity.dataString)
        // getFriendInfo is the facebook plugin's: a player not logged in logs in first.
        assertTrue(sdk.hasMethod("getFriendInfo"))
        // Logged out, so getFriendInfo must first start the Facebook login for a result.
        LoginManager.getInstance().logOut()
        var friends: String? = null
        sdk.invokeMethod("getFriendInfo", game, object : ErrorCallback {
            override fun onError(error: kotlin.Pair<Int, String>) { friends = "error ${error.first}" }
            override fun onMessage(msg: String) { friends = msg }
        })
        val login = shadowOf(game).nextStartedActivityForResult
        assertEquals(CallbackManagerImpl.LOGIN_REQUEST_CODE, login.requestCode)
        // Fed back through the facade with id, name and a friends JSON array as extras; the friend
        // list comes back as the message.
        sdk.onActivityResult(game, login.requestCode, Activity.RESULT_OK, Intent().putExtra("id", "fb1").putExtra("name", "Ann")
            .putExtra("friends", """[{"id":"fb2","name":"Bob"}]"""))
        waitFor { friends != null }
        assertEquals("fb2", JSONArray(friends).getJSONObject(0).getString("id"))
        // An unsupported name reaches nobody and reports nothing.
        assertFalse(sdk.hasMethod("noSuchMethod"))
        // Cleared, so a null next activity shows that the unknown call started nothing.
        shadowOf(game).clearNextStartedActivities()
        sdk.invokeMethod("noSuchMethod", game)
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun identityHelpers() {
        assertEquals("1.5.1.2352", sdk.getSdkVersion())
        assertEquals("website", sdk.getFallbackId())
        assertTrue(sdk.getDeviceId(game).isNotBlank())
    }
}

/**
 * Reflection proxy for GameEventListener: every method call appends the method's name to the log
 * and returns null.
 */
private fun recorder(log: MutableList<String>) = Proxy.newProxyInstance(GameEventListener::class.java.classLoader,
    arrayOf(GameEventListener::class.java)) { _, method, _ -> log += method.name; null } as GameEventListener

/**
 * Base-plugin recorder: isSupported is false for every mark, and each lifecycle hook appends a
 * short name.
 */
private class RecPlugin(val log: MutableList<String>) : BasePlugin() {
    override fun isSupported(mark: String) = false
    override fun onActivityCreated(activity: Activity) { log += "created" }
    override fun onActivityRestoreState(activity: Activity, savedInstanceState: Bundle?) { log += "restoreState" }
    override fun onActivityStarted(activity: Activity) { log += "started" }
    override fun onActivityResumed(activity: Activity) { log += "resumed" }
    override fun onActivityPaused(activity: Activity) { log += "paused" }
    override fun onActivityStopped(activity: Activity) { log += "stopped" }
    override fun onActivitySaveState(activity: Activity, outState: Bundle) { log += "saveState" }
    override fun onActivityConfigurationChanged(activity: Activity) { log += "configurationChanged" }
    override fun onActivityNewIntent(activity: Activity, intent: Intent?) { log += "newIntent" }
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) { log += "result" }
    override fun onActivityDestroyed(activity: Activity) { log += "destroyed" }
    override fun onActivityRestarted(activity: Activity) { log += "restarted" }
}

/**
 * Activity-plugin recorder: DefaultPlugin's lifecycle hooks are overridden by hand, and the game
 * events are delegated to recorder on the same list, so both kinds land in one log in call order.
 */
private class RecDispatched(val log: MutableList<String>) : DefaultPlugin(), GameEventListener by recorder(log) {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { log += "created" }
    override fun onActivityStarted(activity: Activity) { log += "started" }
    override fun onActivityResumed(activity: Activity) { log += "resumed" }
    override fun onActivityPaused(activity: Activity) { log += "paused" }
    override fun onActivityStopped(activity: Activity) { log += "stopped" }
    override fun onActivitySaveState(activity: Activity, outState: Bundle) { log += "saveState" }
    override fun onActivityConfigurationChanged(activity: Activity) { log += "configurationChanged" }
    override fun onActivityNewIntent(activity: Activity, intent: Intent?) { log += "newIntent" }
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) { log += "result" }
    override fun onActivityDestroyed(activity: Activity) { log += "destroyed" }
    override fun onActivityRestarted(activity: Activity) { log += "restarted" }
}

/**
 * Channel recorder using BaseChannel's own hook names; game events go through the proxy, except
 * reportFunction, which is overridden and logs its own name.
 */
private class RecChannel(val log: MutableList<String>) : BaseChannel(), GameEventListener by recorder(log) {
    override fun isSupported(mark: String) = false
    override fun onCreateActivity(activity: Activity) { log += "createActivity" }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { log += "created" }
    override fun onActivityStart(activity: Activity) { log += "start" }
    override fun onActivityPause(activity: Activity) { log += "pause" }
    override fun onActivityResume(activity: Activity) { log += "resume" }
    override fun onActivityStop(activity: Activity) { log += "stop" }
    override fun onActivityRestart(activity: Activity) { log += "restart" }
    override fun onActivityDestroy(activity: Activity) { log += "destroy" }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { log += "saveState" }
    override fun onActivityConfigurationChanged(activity: Activity) { log += "configurationChanged" }
    override fun onNewIntent(activity: Activity, intent: Intent?) { log += "newIntent" }
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) { log += "result" }
    override fun reportFunction(roleInfo: com.velberia.shiyou.omnisdk.core.entity.RoleInfo, funCode: String, funCodeDesc: String,
        funCodeType: String, funCodeBatchId: String) { log += "reportFunction" }
}
