/*
 * Tests the account flows end to end under Robolectric against the server from TestSdk.start. Each
 * test calls SdkFacade as a game would, opens the account activity the SDK starts and taps through
 * it with AccountScreens. Results are checked in three places: the answer text of the game
 * callback, the JSON token from getUserToken, and the current row in SDKDatabase. The user types
 * asserted are 1 for a guest, 2 for e-mail, 3 for Facebook and 4 for Google. Later steps rely on
 * the state earlier steps leave, so the order within a test matters.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.account.AccountScreens.GameCallback
import app.account.AccountScreens.click
import app.account.AccountScreens.continuePastTips
import app.account.AccountScreens.dialog
import app.account.AccountScreens.newPhone
import app.account.AccountScreens.onScreen
import app.account.AccountScreens.open
import app.account.AccountScreens.option
import app.account.AccountScreens.signIn
import app.account.AccountScreens.type
import app.account.AccountScreens.unguard
import testsupport.TestSdk.waitFor
import app.sdk.facade.SdkFacade
import app.utils.getString
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.TestSdk

/** The account calls (log in, register, reset password, switch, log out, read the user) through SdkFacade and the SDK's screens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val sdk = SdkFacade.getInstance()
    /**
     * Set up before the game activity, since field initialisers run in order. The test reads the
     * verification codes the server records through this handle.
     */
    private val server = TestSdk.start()
    private val game: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Pairs the callback with the screen the login started; open fails the test if no screen
     * starts.
     */
    private fun login(): Pair<GameCallback, OmniAccountMainActivity> {
        val callback = GameCallback("login")
        unguard()
        sdk.login(game, emptyMap(), callback)
        return callback to open(game)
    }

    /**
     * Returns null when waitFor gives up without an answer, so the assertion reports the missing
     * answer.
     */
    private fun answer(callback: GameCallback): String? {
        waitFor { callback.answer != null }
        return callback.answer
    }

    private fun user() = JSONObject(sdk.getUserToken()!!)

    /**
     * runBlocking because the DAO call suspends; null when no user row is stored.
     */
    private fun latestRow() = runBlocking { SDKDatabase.getDatabase(game).getUserDao().getCurrentUser() }

    /** Logs in as the guest of a new phone (continuing past the bind tips if they show). */
    private fun guestLogin(): GameCallback {
        newPhone()
        val (callback, screen) = login()
        option(screen, "omni_login_with_guest_account_text")
        continuePastTips(screen, callback)
        return callback
    }

    /**
     * Stops on either an answer or a shown dialog. A guest's logout first shows a warning and
     * leaves the answer null until the player chooses.
     */
    private fun logout(): String? {
        val callback = GameCallback("logout")
        sdk.showUserCenter(game, callback)
        waitFor { callback.answer != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        return callback.answer
    }

    private fun emailScreen(screen: OmniAccountMainActivity, email: String, password: String, register: Boolean) {
        option(screen, "omni_login_with_sg_account_text")
        // The right header text switches the e-mail screen to registration before the fields are
        // filled.
        if (register) click(screen, "omni_email_login_fragment_right_header_tv")
        type(screen, "omni_email_login_fragment_username_input_widget", email)
        type(screen, "omni_email_login_fragment_password_input_widget", password)
        click(screen, "omni_email_login_fragment_button")
    }

    @Test
    fun guestLoginThenSilentReLoginOfTheStoredUser() {
        assertEquals("success", guestLogin().answer)
        val guest = user()
        assertEquals(1, guest.getInt("type"))
        assertEquals(guest.getString("uid"), latestRow()!!.authUserId)
        // The next login finds the stored user and logs it in again without a choice.
        val (again, screen) = login()
        // Even the silent re-login can land on the bind tips, so the player may have to continue
        // past them.
        continuePastTips(screen, again)
        assertEquals("success", again.answer)
        assertEquals(guest.getString("uid"), user().getString("uid"))
        assertEquals(1, sdk.getChannelId(game))
    }

    @Test
    fun emailRegisterLogOutResetPasswordAndLogInAgain() {
        val (registered, screen) = login()
        emailScreen(screen, "reg@example.com", "oldpass1", register = true)
        assertEquals("success", answer(registered))
        val uid = user().getString("uid")
        assertEquals(2, user().getInt("type"))
        assertEquals("reg@example.com", latestRow()!!.email)
        assertEquals("success", logout())
        // Logging out clears the token, the database row and the AccountApi user alike.
        assertNull(sdk.getUserToken())
        assertNull(latestRow())
        assertNull(AccountApi.getInstance().getUser())
        // Back on the e-mail screen the player misremembers the password, then resets it.
        val (loggedIn, again) = login()
        option(again, "omni_login_with_sg_account_text")
        type(again, "omni_email_login_fragment_username_input_widget", "reg@example.com")
        type(again, "omni_email_login_fragment_password_input_widget", "wrongpass")
        click(again, "omni_email_login_fragment_button")
        // The wrong password is refused with the server's 1002 message as a toast, and the e-mail
        // screen stays open.
        assertTrue(waitFor { AccountScreens.toast() == getString("omni_sg_account_server_error_1002", game) })
        click(again, "omni_email_login_fragment_forget_password_tv")
        type(again, "omni_reset_password_fragment_username_input_widget", "reg@example.com")
        click(again, "omni_reset_password_fragment_get_button")
        // Waits until the test server has stored a code for the address; the next step types that
        // code in.
        assertTrue(waitFor { server.verificationCode("reg@example.com") != null })
        type(again, "omni_reset_password_fragment_code_input_widget", server.verificationCode("reg@example.com"))
        click(again, "omni_reset_password_fragment_next_button")
        // The new-password part becomes visible only once the code is accepted.
        assertTrue(waitFor { view(again, "omni_reset_password_fragment_reset_password_container").isShown })
        type(again, "omni_reset_password_fragment_password_input_widget", "newpass1")
        type(again, "omni_reset_password_fragment_confirm_password_input_widget", "newpass1")
        click(again, "omni_reset_password_fragment_reset_button")
        // A successful reset returns to the e-mail login screen, whose fields are filled afresh.
        assertTrue(waitFor { onScreen(again, "OmniEmailLoginFragment") })
        type(again, "omni_email_login_fragment_username_input_widget", "reg@example.com")
        type(again, "omni_email_login_fragment_password_input_widget", "newpass1")
        click(again, "omni_email_login_fragment_button")
        assertEquals("success", answer(loggedIn))
        // The reset kept the account: the uid matches the one from registration.
        assertEquals(uid, user().getString("uid"))
    }

    @Test
    fun googleAndFacebookLoginsThroughTheirPlugins() {
        val (google, screen) = login()
        option(screen, "omni_login_with_google_account_text")
        // Result extras differ per provider: Google uses id, displayName and idToken, and Facebook
        // uses id, name and token.
        signIn(screen, "id" to "g-100", "displayName" to "Gina", "idToken" to "gt")
        assertEquals("success", answer(google))
        assertEquals(4, user().getInt("type"))
        assertEquals("Gina", user().getString("showName"))
        assertEquals("success", logout())
        val (facebook, fbScreen) = login()
        option(fbScreen, "omni_login_with_facebook_account_text")
        signIn(fbScreen, "id" to "f-100", "name" to "Finn", "token" to "ft")
        assertEquals("success", answer(facebook))
        assertEquals(3, user().getInt("type"))
    }

    /**
     * A View-typed shortcut for AccountScreens.view, so calls here need no type argument.
     */
    private fun view(screen: OmniAccountMainActivity, name: String) = AccountScreens.view<View>(screen, name)

    @Test
    fun switchAccountToGoogle() {
        guestLogin()
        val switched = GameCallback("switch")
        unguard()
        // The guest stays logged in until the Google sign-in finishes. Success then replaces the
        // user, as the new showName shows.
        sdk.switchAccount(game, mutableMapOf(), switched)
        val screen = open(game)
        option(screen, "omni_login_with_google_account_text")
        signIn(screen, "id" to "g-200", "displayName" to "Gus", "idToken" to "gt")
        assertEquals("success", answer(switched))
        assertEquals("Gus", user().getString("showName"))
    }

    @Test
    fun logOutAGuestAfterTheWarning() {
        guestLogin()
        val token = user().getString("token")
        // A guest's logout warns first, so no answer has arrived yet.
        assertNull(logout())
        dialog(AlertDialog.BUTTON_NEGATIVE) // log out all the same
        assertTrue(waitFor { sdk.getUserToken() == null })
        // Passes when no row remains or the row holds another token; only a row still carrying the
        // guest's token fails.
        assertNull(latestRow()?.takeIf { it.tokenId == token })
    }

    @Test
    fun offlineUncheckedTermsAndInvalidInputAreRefused() {
        // Going offline clears the shadow's active network, which is restored afterwards so the
        // later steps are online again.
        val connectivity = game.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = GameCallback("login")
        unguard()
        sdk.login(game, emptyMap(), offline)
        // With no network the login is refused with code 400 at once, before any screen starts.
        assertTrue(offline.answer!!.startsWith("error 400 "))
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Terms unchecked: the guest option only warns.
        newPhone()
        val (callback, screen) = login()
        AccountScreens.ready(screen)
        // The first tap unchecks the terms box; a later tap checks it again before the e-mail
        // steps.
        view(screen, "omni_login_entry_fragment_check_box").performClick()
        option(screen, "omni_login_with_guest_account_text")
        // The warning's negative button closes it without logging in, so the callback stays empty.
        dialog(AlertDialog.BUTTON_NEGATIVE)
        assertNull(callback.answer)
        view(screen, "omni_login_entry_fragment_check_box").performClick()
        // The e-mail screen refuses a malformed address and a short password before asking the server.
        for ((input, error) in listOf(("not-an-email" to "secret1") to AccountErrors.getInvalidFormatError(),
                ("some@example.com" to "abc") to AccountErrors.getPasswordTooShortError())) {
            // The first round opens the e-mail screen. A refused input leaves it in place, so the
            // second round reuses it.
            if (!onScreen(screen, "OmniEmailLoginFragment")) option(screen, "omni_login_with_sg_account_text")
            type(screen, "omni_email_login_fragment_username_input_widget", input.first)
            type(screen, "omni_email_login_fragment_password_input_widget", input.second)
            click(screen, "omni_email_login_fragment_button")
            assertEquals(error.second, AccountScreens.toast())
        }
        // Neither refusal answered the game, so the same callback can still take the guest login
        // below.
        assertNull(callback.answer)
        // Back on the entry screen (made anew), a guest login answers the game once.
        click(screen, "omni_email_login_fragment_back_image_button")
        option(screen, "omni_login_with_guest_account_text")
        continuePastTips(screen, callback)
        assertEquals("success", callback.answer)
        // answers counts every answer, so 1 shows that the warning and both refusals never reached
        // the game.
        assertEquals(1, callback.answers)
    }
}
