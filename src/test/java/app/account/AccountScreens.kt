package app.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActionCallback
import app.callback.LoginCallback
import app.callback.PayCallback
import app.utils.ClickGuard
import app.utils.EncryptedPrefs
import app.utils.setDeviceId
import app.utils.getId
import app.utils.getStringId
import com.velberia.shiyou.omnisdk.plugin.account.view.BaseFragment
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountInputWidget
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import testsupport.TestSdk.waitFor

/**
 * Drives the SDK's account screens as a player would, for the tests and the example game. A player
 * is slower than the SDK's double-tap guards, so each tap first clears them.
 */
object AccountScreens {
    /** The game's callback for every account call (login, switch, bind, user centre); [print] echoes it. */
    class GameCallback(private val call: String, private val print: Boolean = false) : LoginCallback, PayCallback, ActionCallback {
        var answer: String? = null
        var answers = 0
        private fun answer(text: String) {
            answer = text
            answers++
            if (print) println("[game] $call: $text")
        }
        override fun onSuccess() = answer("success")
        override fun onCancel() = answer("cancel")
        override fun onError(error: Pair<Int, String>) = answer("error ${error.first} ${error.second}")
    }

    /** The player moves to a phone of their own: each phone has one guest account, gone once bound. */
    fun newPhone() = EncryptedPrefs.setDeviceId(UUID.randomUUID().toString())

    /** Lets a game call through the SDK's double-tap guard. */
    fun unguard() {
        ClickGuard.lastClickTime = 0L
        AccountUtilsKt.lastClickTime = 0L
    }

    /** Opens the account screen the game's activity just started. */
    fun open(game: Activity): OmniAccountMainActivity {
        var intent: Intent? = null
        check(waitFor { shadowOf(game).nextStartedActivity?.also { intent = it } != null }) { "no account screen started" }
        return Robolectric.buildActivity(OmniAccountMainActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    fun fragment(screen: OmniAccountMainActivity): Fragment? =
        screen.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

    fun onScreen(screen: OmniAccountMainActivity, name: String) = fragment(screen)?.javaClass?.simpleName == name

    fun <T : View> view(screen: OmniAccountMainActivity, name: String): T =
        fragment(screen)!!.requireView().findViewById(getId(name, screen))

    fun click(screen: OmniAccountMainActivity, name: String) {
        unguard()
        view<View>(screen, name).performClick()
        ShadowLooper.idleMainLooper()
    }

    fun type(screen: OmniAccountMainActivity, widget: String, text: String) =
        view<OmniAccountInputWidget>(screen, widget).setContent(text)

    /** Waits until the screen has read the stored user (off the main thread) and takes taps. */
    fun ready(screen: OmniAccountMainActivity) = check(waitFor { (fragment(screen) as? BaseFragment)?.isHiddenState != true })

    /** Taps the option button showing the string resource [textName] on the current screen. */
    fun option(screen: OmniAccountMainActivity, textName: String) {
        ready(screen)
        val text = screen.getString(getStringId(textName, screen))
        val list = views(fragment(screen)!!.requireView()).filterIsInstance<RecyclerView>().first()
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 4000)
        unguard()
        views(list).filterIsInstance<Button>().first { it.text.toString() == text }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The player finishes the Google or Facebook sign-in the screen started: [extras] name the account, none cancels. */
    fun signIn(screen: OmniAccountMainActivity, vararg extras: Pair<String, String>) {
        val started = shadowOf(screen).nextStartedActivityForResult
        val result = Intent().apply { extras.forEach { putExtra(it.first, it.second) } }
        shadowOf(screen).receiveResult(started.intent, if (extras.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        ShadowLooper.idleMainLooper()
    }

    /** Taps a button ([which] = AlertDialog.BUTTON_POSITIVE / _NEGATIVE) of the alert on screen. */
    fun dialog(which: Int) {
        unguard()
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }.getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** After a guest login the bind tips may show (at most three times): the player continues. */
    fun continuePastTips(screen: OmniAccountMainActivity, callback: GameCallback) {
        waitFor { callback.answer != null || onScreen(screen, "OmniBindTipsFragment") }
        if (onScreen(screen, "OmniBindTipsFragment")) click(screen, "omni_bind_tips_fragment_continue_button")
        waitFor { callback.answer != null }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
