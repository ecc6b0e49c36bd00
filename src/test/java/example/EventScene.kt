/*
 * Walks through the calls a game makes outside accounts and purchases, in the order a session
 * meets them. It first waits for the start-up housekeeping to store its results, then forwards
 * lifecycle events and fires every report call with fixed sample values. After that it reads
 * identity values and tries the extension calls by name through hasMethod and invokeMethod,
 * answering the score and Facebook screens by hand. It ends with the exit dialog.
 */
package example

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import app.billing.googlepay.BillingManager
import app.callback.ErrorCallback
import app.callback.SimpleCallback
import app.sdk.facade.SdkFacade
import app.utils.CrashReporter
import app.utils.EncryptedPrefs
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.TestSdk

/** Lifecycle and start-up housekeeping, game events, extension calls, identity and exit, as the game meets them. */
object EventScene {
    fun run(activity: ExampleGameActivity) {
        val sdk = SdkFacade.getInstance()

        // The activity's onCreate ran the housekeeping (onRestoreInstanceState); its results are in the SDK's prefs.
        TestSdk.waitFor { EncryptedPrefs.getString("countryCode", "").isNotEmpty() }
        println("[game] housekeeping: first installed ${EncryptedPrefs.getString("firstInstalled", "")}, device id " +
            "${EncryptedPrefs.getString("omni_sdk_unique_device_id", "")}, legacy checked " +
            "${EncryptedPrefs.getBoolean("omni_sdk_legacy_data_is_checked_key", false)}, crash reporter ${CrashReporter.isEnabled()}, " +
            "country code ${EncryptedPrefs.getString("countryCode", "")}")
        sdk.onPauseActivity(activity); sdk.onResume(activity)
        // The configuration change goes through the activity, so its override calls the SDK hook
        // as it would at runtime.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        println("[game] lifecycle forwarded (pause, resume, configuration): Play billing client alive " +
            "${BillingManager.getInstance().billingClientState.value != null}")

        val role = RoleInfo().apply { uid = "u1"; roleId = "r1"; roleName = "hero"; serverId = "s1" }
        sdk.reportRoleCreate(role); sdk.reportRoleLogin(role); sdk.reportRoleUpdate(role); sdk.reportRoleInfo(role)
        // The payment is built from positional arguments, so each value's place in the list
        // decides its meaning.
        sdk.reportPayment(PayInfo("u1", "gem", "Gem", "", "1", 0.99, 1, 0.99, 0.99, "USD", "r1", "hero", "1", "0",
            "s1", "z1", "", "0", "", "gt1", "", "", ""))
        sdk.reportItemPurchase(role, 1, "gold", 2, "sword", 100, "weapon")
        sdk.reportVirtualCurrencyConsume(role, 1, "gold", 2, "gt2"); sdk.reportVirtualCurrencyGain(role, 1, "gold", 50, "quest", "1", "gt3")
        sdk.reportMissionStart(role, "m1", "first", 1, 1, ""); sdk.reportMissionEnd(role, "m1", "first", 1, 1, "")
        sdk.reportMissionFail(role, "m2", "second", 1, 1, ""); sdk.reportEvent(role, "e1", "tutorial", 1, "{}")
        sdk.reportFunction(role, "f1", "shop", "ui", "b1"); sdk.reportFunctionResult(role, "f1", "shop", "ui", "b1")
        // These report calls return nothing and take no callback, so the only check is that none
        // of them throws.
        sdk.setCustomParam("k", "v"); sdk.onLogout(); sdk.onPause()
        println("[game] game events reported: role, payment, items, currency, missions, events, functions, custom param, logout, pause (fire-and-forget, nothing comes back)")

        println("[game] identity: SDK version ${sdk.getSdkVersion()}, fallback id ${sdk.getFallbackId()}, device id ${sdk.getDeviceId(activity)}")

        println("[game] hasMethod showScoreDialog ${sdk.hasMethod("showScoreDialog")}, getSocialInfo ${sdk.hasMethod("getSocialInfo")}, " +
            "noSuchMethod ${sdk.hasMethod("noSuchMethod")}")
        sdk.invokeMethod("showScoreDialog", activity)
        val score = ShadowAlertDialog.getLatestAlertDialog()
        println("[game] score dialog: \"${shadowOf(score).title}\"")
        score.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the button click posted, before the started
        // activity is read.
        ShadowLooper.idleMainLooper()
        println("[game] score OK opened ${shadowOf(activity).nextStartedActivity?.dataString}")
        var social: String? = null
        // Logging out of Facebook first means getSocialInfo has no session to reuse and opens
        // Facebook's login.
        LoginManager.getInstance().logOut()
        sdk.invokeMethod("getSocialInfo", activity, object : ErrorCallback {
            override fun onError(error: Pair<Int, String>) { social = "onError $error" }
            override fun onMessage(msg: String) { social = "onMessage $msg" }
        })
        // Facebook's login opens first; the player signs in.
        val login = shadowOf(activity).nextStartedActivityForResult
        // Only a result for Facebook's login request code is answered. receiveResult goes through
        // the activity's onActivityResult, which forwards it to the SDK.
        if (login?.requestCode == CallbackManagerImpl.LOGIN_REQUEST_CODE) {
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("id", "fb100").putExtra("name", "Ann"))
        }
        // social is written only by the callback, so this waits for either onError or onMessage.
        TestSdk.waitFor { social != null }
        println("[game] getSocialInfo $social")
        // An unknown method name is invoked, and its return value is not checked.
        sdk.invokeMethod("noSuchMethod", activity)

        sdk.exit(activity, SimpleCallback { println("[game] exit confirmed") }, false)
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        println("[game] exit dialog: \"${shadowOf(exit).title}\" / \"${shadowOf(exit).message}\"")
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs what the exit button posted, before onExit is called.
        ShadowLooper.idleMainLooper()
        sdk.onExit()
    }
}
