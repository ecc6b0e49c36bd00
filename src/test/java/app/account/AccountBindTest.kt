/*
 * Runs bind scenarios end to end under Robolectric. Each test logs in a fresh guest through
 * SdkFacade, starts a bind and drives the account screen with AccountScreens. It then checks the
 * game callback, the JSON user token and the stored database row. The count of bind tips already
 * shown, kept in EncryptedPrefs, decides whether the tips screen follows the guest login.
 */
package app.account

import android.app.Activity
import app.account.AccountScreens.GameCallback
import app.account.AccountScreens.click
import app.account.AccountScreens.newPhone
import app.account.AccountScreens.onScreen
import app.account.AccountScreens.open
import app.account.AccountScreens.option
import app.account.AccountScreens.signIn
import app.account.AccountScreens.type
import app.account.AccountScreens.unguard
import testsupport.TestSdk.waitFor
import app.sdk.facade.SdkFacade
import app.utils.EncryptedPrefs
import app.utils.getString
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.config.StateCodes
import testsupport.TestSdk

/** Binding a guest account: by e-mail and by a sign-in plugin, from SdkFacade and from the bind tips. */
@RunWith(RobolectricTestRunner::class)
class AccountBindTest {
    private val sdk = SdkFacade.getInstance()
    /**
     * TestSdk.start runs as soon as the game activity is built, before any SDK call in a test.
     */
    private val game: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { TestSdk.start() }

    /**
     * The token is JSON text; the !! fails the test here if no user is logged in.
     */
    private fun user() = JSONObject(sdk.getUserToken()!!)

    /**
     * Logs out whoever is logged in and logs in as the guest of a new device (a device whose guest
     * was bound has no guest any more), returning the login screen.
     */
    private fun guest(): Pair<GameCallback, com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity> {
        // A new device id comes first, so the guest option creates a fresh guest rather than
        // reaching one bound in an earlier step.
        newPhone()
        val out = GameCallback("logout")
        sdk.showUserCenter(game, out)
        waitFor { out.answer != null }
        val callback = GameCallback("login")
        // Clears the double-tap timestamps so this SDK call is not dropped as too soon after the
        // previous one.
        unguard()
        sdk.login(game, emptyMap(), callback)
        val screen = open(game)
        option(screen, "omni_login_with_guest_account_text")
        // The login ends either with an answer or on the bind tips screen, where the answer is
        // held back until the player goes on.
        waitFor { callback.answer != null || onScreen(screen, "OmniBindTipsFragment") }
        return callback to screen
    }

    private fun bind(): Pair<GameCallback, com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity?> {
        val callback = GameCallback("bind")
        unguard()
        sdk.bindAccount(game, emptyMap(), callback)
        // A bind refused outright answers before any screen starts. Only when no answer has come
        // yet is a screen opened; otherwise the screen half is null.
        return callback to (if (callback.answer == null) open(game) else null)
    }

    @Test
    fun bindAGuestByEmailThenRefuseABoundUserAndATakenEmail() {
        // Three tips already shown, so no tips screen follows the guest login and the login
        // answers directly.
        EncryptedPrefs.putInt("omni_account_already_show_bind_tips_time", 3) // no bind tips this time
        val (login, _) = guest()
        waitFor { login.answer != null }
        val guestUid = user().getString("uid")
        val (bound, screen) = bind()
        option(screen!!, "omni_bind_with_sg_account_text")
        type(screen, "omni_bind_email_account_fragment_username_input_widget", "bound@example.com")
        type(screen, "omni_bind_email_account_fragment_password_input_widget", "secret1")
        click(screen, "omni_bind_email_account_fragment_button")
        assertTrue(waitFor { bound.answer != null })
        assertEquals("success", bound.answer)
        // Binding keeps the guest's uid but changes its type from 1 to 2, in the token and in the
        // database row alike.
        assertEquals(guestUid, user().getString("uid"))
        assertEquals(2, user().getInt("type"))
        assertEquals(2, runBlocking { SDKDatabase.getDatabase(game).getUserDao().getCurrentUser() }!!.type)
        // A bound user cannot bind again.
        assertEquals("error ${StateCodes.state501().first} ${StateCodes.state501().second}", bind().first.answer)
        // A new guest cannot take an e-mail that is bound already.
        guest().first.also { waitFor { it.answer != null } }
        // The second guest tries the e-mail already bound above, and the server refuses it with
        // its 1003 error.
        val (taken, again) = bind()
        option(again!!, "omni_bind_with_sg_account_text")
        type(again, "omni_bind_email_account_fragment_username_input_widget", "bound@example.com")
        type(again, "omni_bind_email_account_fragment_password_input_widget", "secret1")
        click(again, "omni_bind_email_account_fragment_button")
        assertTrue(waitFor { AccountScreens.toast() == getString("omni_sg_account_server_error_1003", game) })
        // The refused bind leaves the bind callback unanswered and the new guest still a guest,
        // type 1.
        assertNull(taken.answer)
        assertEquals(1, user().getInt("type"))
    }

    @Test
    fun bindAGuestFromTheBindTipsWithFacebookAfterACancelledGoogleSignIn() {
        // No tips shown yet, so the tips screen appears after this guest login.
        EncryptedPrefs.putInt("omni_account_already_show_bind_tips_time", 0)
        val (login, screen) = guest()
        assertTrue(onScreen(screen, "OmniBindTipsFragment"))
        click(screen, "omni_bind_tips_fragment_bind_button")
        option(screen, "omni_bind_with_google_account_text")
        signIn(screen) // the player closes the Google sign-in
        // The cancelled Google sign-in only shows the not-logged-in toast. The bind options stay
        // open and the login unanswered, so Facebook can still be tried.
        assertEquals(AccountErrors.getNotLoggedInError().second, AccountScreens.toast())
        assertNull(login.answer)
        option(screen, "omni_bind_with_facebook_account_text")
        signIn(screen, "id" to "f-bind", "name" to "Faye", "token" to "ft")
        assertTrue(waitFor { login.answer != null })
        // The bind started from the tips answers the pending login callback. The user becomes type
        // 3 and takes the Facebook name as showName.
        assertEquals("success", login.answer)
        assertEquals(3, user().getInt("type"))
        assertEquals("Faye", user().getString("showName"))
    }
}
