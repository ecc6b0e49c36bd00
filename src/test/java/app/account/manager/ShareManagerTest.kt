/*
 * Robolectric tests call SdkFacade.share with a map of request fields and record each answer in an
 * Answers instance. Every test first builds a plain game activity after starting the test SDK. A
 * share either starts an activity on that activity, which the shadow exposes, or opens the
 * OmniShareEntryActivity picker, which the test builds from the captured intent. await polls until
 * a started intent or a non-empty answer list appears. The cases cover a system share of a
 * file-provider image, picking Facebook in the picker and finishing through onActivityResult, and
 * the error codes returned for refused requests.
 */
package app.account.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActionCallback
import app.sdk.facade.SdkFacade
import com.facebook.internal.CallbackManagerImpl
import com.velberia.shiyou.omnisdk.R
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.config.StateCodes
import testsupport.TestSdk
import testsupport.TestSdk.await
import java.io.File

/** Share through SdkFacade.share, the picker and the Facebook plugin. */
@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    /** Records each answer as "success" or the error pair. */
    private class Answers : ActionCallback {
        /**
         * A synchronized list, because answers may be added off the test thread while await polls
         * it.
         */
        val list = java.util.Collections.synchronizedList(mutableListOf<Any>())
        override fun onSuccess() { list.add("success") }
        override fun onError(error: Pair<Int, String>) { list.add(error) }
    }


    /**
     * Builds the request map from the pairs and returns the recorder at once; answers arrive
     * later.
     */
    private fun share(activity: Activity, vararg request: Pair<String, Any>): Answers =
        Answers().also { SdkFacade.getInstance().share(activity, mapOf(*request), it) }

    /**
     * Starts the test SDK first, then builds and sets up a plain Activity to share from.
     */
    private fun game(): Activity {
        TestSdk.start()
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun systemShareSendsALocalImageThroughTheFileProvider() {
        val activity = game()
        // Three bytes are enough, because only the file's path matters for the URI.
        val image = File(activity.filesDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // share_type 2 with image_type 2 shares the local file named by image_uri together with
        // the text.
        val answers = share(activity, "platform" to "system", "share_type" to 2, "content" to "Look",
            "image_type" to 2, "image_uri" to image.path)
        // await returns the first non-null value, here the started ACTION_SEND intent.
        val sent = await { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertNull(sent.`package`)
        assertEquals("image/*", sent.type)
        assertEquals("Look", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Uri.parse("content://com.velberia.shiyou.omnisdk.FILE_PROVIDER/files/shot.png"),
            sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(listOf("success"), await { answers.list.takeIf { it.isNotEmpty() } })
        // A local image outside the file provider's paths cannot be handed on.
        val outside = share(activity, "platform" to "system", "share_type" to 2, "image_type" to 2, "image_uri" to "/outside/shot.png")
        assertEquals(listOf<Any>(StateCodes.socialState10()), await { outside.list.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun facebookPickedInThePickerSharesTheLinkAndReportsThePost() {
        val activity = game()
        // Two platforms in one comma-separated string open the picker instead of sharing at once.
        val answers = share(activity, "platform" to "facebook,system", "share_type" to 0, "url" to "https://game.example/invite")
        val pickerIntent = shadowOf(activity).nextStartedActivity
        assertEquals(OmniShareEntryActivity::class.java.name, pickerIntent.component!!.className)
        // Robolectric does not launch the started intent, so the picker is built from it here.
        val picker = Robolectric.buildActivity(OmniShareEntryActivity::class.java, pickerIntent).setup().get()
        val options = picker.findViewById<RecyclerView>(R.id.omni_share_entry_activity_option_recycler_view)
        // Measured and laid out by hand so the RecyclerView creates its item views; before layout
        // childCount is 0.
        options.measure(0, 0); options.layout(0, 0, 1000, 1000)
        val labels = (0 until options.childCount).map {
            options.getChildAt(it).findViewById<TextView>(R.id.omni_share_option_item_layout_share_tv).text.toString()
        }
        // One option per listed platform, in request order, with system shown as More.
        assertEquals(listOf("Facebook", "More"), labels)
        options.getChildAt(0).findViewById<View>(R.id.omni_share_option_item_layout_share_iv).performClick()
        // Picking an option closes the picker.
        assert(picker.isFinishing)
        // The picker's own start is in this list too; the Facebook dialog comes for its result.
        val dialog = await { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.requestCode == CallbackManagerImpl.SHARE_REQUEST_CODE } }
        assertEquals("https://game.example/invite", dialog.intent.getStringExtra("link"))
        // The Facebook result is fed back through the facade, which completes the share as
        // success.
        SdkFacade.getInstance().onActivityResult(activity, dialog.requestCode, Activity.RESULT_OK, Intent())
        assertEquals(listOf("success"), await { answers.list.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun sharesTheCodeRefusesAnswerWithItsErrors() {
        val activity = game()
        // A screenshot needs the storage permission, which the app has not been granted.
        val screenshot = share(activity, "platform" to "system", "share_type" to 2, "image_type" to 3)
        assertEquals(listOf<Any>(StateCodes.socialState15()), await { screenshot.list.takeIf { it.isNotEmpty() } })
        // GROUP_LINK is no type a system intent carries.
        val groupLink = share(activity, "platform" to "system", "share_type" to 1)
        assertEquals(listOf<Any>(1600 to "no share type"), await { groupLink.list.takeIf { it.isNotEmpty() } })
        // An unknown platform is taken for a package name; with no such app the system picks.
        val unknown = share(activity, "platform" to "com.example.chat", "url" to "https://game.example")
        val sent = await { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertNull(sent.`package`)
        assertEquals(listOf("success"), await { unknown.list.takeIf { it.isNotEmpty() } })
        // A list of blank platforms leaves the picker nothing to offer: it fails and closes.
        val blank = share(activity, "platform" to " , ")
        // Built from the started intent; with no options the picker finishes during setup and has
        // already answered, so the list is read without await.
        val picker = Robolectric.buildActivity(OmniShareEntryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assert(picker.isFinishing)
        assertEquals(listOf<Any>(StateCodes.socialState10()), blank.list)
    }
}
