/*
 * Drives two share calls through the SDK under Robolectric and prints what the game sees. Each
 * call gets a callback from printer that sets the shared done flag, and await idles the main
 * looper until that flag is true. Between the calls, the test reads the activities the SDK started
 * from the game activity's shadow. The second share only finishes after the picker activity is
 * built by hand, an option is clicked and a Facebook result is fed back.
 */
package example

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActionCallback
import app.sdk.facade.SdkFacade
import com.facebook.internal.CallbackManagerImpl
import com.velberia.shiyou.omnisdk.R
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.TestSdk.await

/** The game shares twice: a link through the system share sheet, then to Facebook picked in the SDK's picker. */
object ShareScene {
    fun run(activity: ExampleGameActivity) {
        val sdk = SdkFacade.getInstance()
        val link = "https://game.example/invite"

        var done = false
        sdk.share(activity, mapOf("platform" to "system", "share_type" to 0, "title" to "Omni Quest",
            "content" to "Join my guild", "url" to link), printer("system") { done = true })
        // takeIf turns false into null, so await keeps idling until a callback has run; the share
        // sheet intent is read only after that.
        await { done.takeIf { it } }
        // nextStartedActivity takes the intent off the shadow's queue, so the second share's
        // picker intent is the next one found below.
        val sheet = shadowOf(activity).nextStartedActivity
        println("[game] share sheet opened: ${sheet.action} \"${sheet.getStringExtra(Intent.EXTRA_TEXT)}\"")

        // The flag is reset so the second await waits for the second callback, not the first.
        done = false
        sdk.share(activity, mapOf("platform" to "facebook,system", "share_type" to 0, "url" to link),
            printer("facebook,system") { done = true })
        // The player picks Facebook in the SDK's picker.
        val picker = Robolectric.buildActivity(OmniShareEntryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val options = picker.findViewById<RecyclerView>(R.id.omni_share_entry_activity_option_recycler_view)
        // A RecyclerView creates item views only after measure and layout, so without this
        // getChildAt(0) would be null.
        options.measure(0, 0); options.layout(0, 0, 1000, 1000)
        options.getChildAt(0).findViewById<View>(R.id.omni_share_option_item_layout_share_iv).performClick()
        // Facebook's share dialog opens; the player posts.
        val dialog = await { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.requestCode == CallbackManagerImpl.SHARE_REQUEST_CODE } }
        println("[game] Facebook share dialog opened for ${dialog.intent.getStringExtra("link")}")
        // Sends the dialog's own intent back as a RESULT_OK result; the await below waits for the
        // callback this should lead to.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, Intent())
        await { done.takeIf { it } }
    }

    /**
     * Both outcomes log and call then, so an error still ends the wait in run rather than timing
     * out in await.
     */
    private fun printer(platform: String, then: () -> Unit) = object : ActionCallback {
        override fun onSuccess() { println("[game] share($platform) onSuccess"); then() }
        override fun onError(error: Pair<Int, String>) { println("[game] share($platform) onError $error"); then() }
    }

}
