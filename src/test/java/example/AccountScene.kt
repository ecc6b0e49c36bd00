/*
 * Drives the SDK's account calls the way a game would, and checks each result through the SDK's
 * own screens. Two players each log in as a guest and then silently, register, reset a forgotten
 * password, switch to Google and log in by Facebook. Two more players on fresh phones bind their
 * guest accounts, one by e-mail and one by Google. Each step makes a GameCallback, calls the SDK,
 * opens the account screen only if no answer has come yet, and drives it with option, type, click
 * and signIn. The steps depend on their order, because each one relies on the session or account
 * the step before left behind.
 */
package example

import app.account.AccountScreens
import app.account.AccountScreens.GameCallback
import app.account.AccountScreens.click
import app.account.AccountScreens.open
import app.account.AccountScreens.option
import app.account.AccountScreens.signIn
import app.account.AccountScreens.type
import app.account.AccountScreens.unguard
import testsupport.TestSdk.waitFor
import app.sdk.facade.SdkFacade
import androidx.appcompat.app.AlertDialog
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import testsupport.TestSdk

/**
 * The account calls as a game makes them, for two players: log in (guest, silent re-login, e-mail,
 * Google, Facebook), register, reset a password, switch account, log out, read the user; then bind
 * a guest by e-mail and by Google. The players tap through the SDK's screens.
 */
object AccountScene {
    /**
     * The one facade instance is shared by every helper below, so each call sees the session the
     * previous step left.
     */
    private val sdk = SdkFacade.getInstance()

    fun run(game: ExampleGameActivity) {
        // Indexing keeps the first player on the current phone, while each later player starts on
        // a new one.
        for ((n, name) in listOf("ann", "bob").withIndex()) {
            if (n > 0) newPhone(name)
            println("[game] --- $name ---")
            login(game, "guest") { option(it, "omni_login_with_guest_account_text") }
            // No taps are given, so this relies on the session left by the guest login just
            // before.
            login(game, "silent re-login") { }
            // A guest log-out brings up a warning dialog, which the guest branch of logout has to
            // dismiss.
            logout(game, guest = true)
            login(game, "register") { email(it, "$name@example.com", "first-$name", register = true) }
            logout(game)
            // The wrong password makes the SDK show a toast. The player then goes through the
            // forgot-password screens and logs in again with the new password.
            login(game, "e-mail, reset password") {
                email(it, "$name@example.com", "forgotten", register = false)
                waitFor { AccountScreens.toast() != null }
                println("[game] the SDK says: ${AccountScreens.toast()}")
                click(it, "omni_email_login_fragment_forget_password_tv")
                type(it, "omni_reset_password_fragment_username_input_widget", "$name@example.com")
                click(it, "omni_reset_password_fragment_get_button")
                // The code can only be typed once the server has recorded it for this address, so
                // the step polls until it is there.
                waitFor { TestSdk.server.verificationCode("$name@example.com") != null }
                type(it, "omni_reset_password_fragment_code_input_widget", TestSdk.server.verificationCode("$name@example.com"))
                click(it, "omni_reset_password_fragment_next_button")
                // The password fields sit in a container that is shown only after the code is
                // accepted. Typing earlier would fill hidden fields.
                waitFor { AccountScreens.view<android.view.View>(it, "omni_reset_password_fragment_reset_password_container").isShown }
                type(it, "omni_reset_password_fragment_password_input_widget", "second-$name")
                type(it, "omni_reset_password_fragment_confirm_password_input_widget", "second-$name")
                click(it, "omni_reset_password_fragment_reset_button")
                // After the reset the SDK returns to the e-mail login screen, so the e-mail option
                // must not be chosen again (choose = false).
                waitFor { AccountScreens.onScreen(it, "OmniEmailLoginFragment") }
                email(it, "$name@example.com", "second-$name", register = false, choose = false)
            }
            // This is not done through login, because the entry call is switchAccount. The screen
            // is opened unconditionally and the test waits on the callback here.
            val switched = GameCallback("switch account", print = true)
            unguard()
            sdk.switchAccount(game, mutableMapOf(), switched)
            open(game).let {
                option(it, "omni_login_with_google_account_text")
                signIn(it, "id" to "google-$name", "displayName" to "${name.uppercase()} (Google)", "idToken" to "token-$name")
            }
            waitFor { switched.answer != null }
            printUser(game)
            logout(game)
            login(game, "Facebook") {
                option(it, "omni_login_with_facebook_account_text")
                signIn(it, "id" to "facebook-$name", "name" to "${name.uppercase()} (Facebook)", "token" to "fb-$name")
            }
            logout(game)
        }
        println("[game] --- binding guests ---")
        // A fresh phone gives cid a guest account that has not been bound before.
        newPhone("cid")
        login(game, "guest") { option(it, "omni_login_with_guest_account_text") }
        bind(game) {
            option(it, "omni_bind_with_sg_account_text")
            type(it, "omni_bind_email_account_fragment_username_input_widget", "cid@example.com")
            type(it, "omni_bind_email_account_fragment_password_input_widget", "secret-cid")
            click(it, "omni_bind_email_account_fragment_button")
        }
        // The second bind gives no taps. If the SDK answers at once nothing is opened; otherwise
        // the helper opens the screen and waits.
        bind(game) { }
        logout(game)
        // dee binds from the warning the SDK shows when a guest logs out, then is logged out.
        newPhone("dee")
        login(game, "guest") { option(it, "omni_login_with_guest_account_text") }
        val loggedOut = GameCallback("log out", print = true)
        sdk.showUserCenter(game, loggedOut)
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        println("[game] the SDK warns that a guest account is lost at log-out; the player binds it first")
        // The positive button leads to binding instead of logging out. The Google sign-in that
        // follows completes the bind before the log-out callback answers.
        AccountScreens.dialog(AlertDialog.BUTTON_POSITIVE)
        open(game).let {
            option(it, "omni_bind_with_google_account_text")
            signIn(it, "id" to "google-dee", "displayName" to "DEE (Google)", "idToken" to "token-dee")
        }
        waitFor { loggedOut.answer != null }
        printUser(game)
        // Signing in with the same Google id reaches the account the guest was bound to.
        login(game, "Google, the bound account") {
            option(it, "omni_login_with_google_account_text")
            signIn(it, "id" to "google-dee", "displayName" to "DEE (Google)", "idToken" to "token-dee")
        }
        logout(game)
    }

    /** The next player has a phone of their own (each phone has one guest account). */
    private fun newPhone(name: String) {
        AccountScreens.newPhone()
        println("[game] $name plays on another phone")
    }

    /**
     * Prints the user after play has run and continuePastTips has been handed the callback. This
     * helper does not wait on the callback itself.
     */
    private fun login(game: ExampleGameActivity, how: String, play: (OmniAccountMainActivity) -> Unit) {
        val callback = GameCallback("login ($how)", print = true)
        unguard()
        sdk.login(game, emptyMap(), callback)
        // If the SDK answered synchronously, no screen is opened and play never runs.
        if (callback.answer == null) open(game).let {
            play(it)
            AccountScreens.continuePastTips(it, callback)
        }
        printUser(game)
    }

    /**
     * Unlike login, this waits for the callback itself. It prints the user only when the screen
     * was opened; an immediate answer prints nothing.
     */
    private fun bind(game: ExampleGameActivity, play: (OmniAccountMainActivity) -> Unit) {
        val callback = GameCallback("bind", print = true)
        unguard()
        sdk.bindAccount(game, emptyMap(), callback)
        if (callback.answer == null) {
            play(open(game))
            waitFor { callback.answer != null }
            printUser(game)
        }
    }

    /**
     * Set choose to false when the e-mail screen is already showing. Register taps the header
     * link, which switches the form to registration before the fields are filled.
     */
    private fun email(screen: OmniAccountMainActivity, email: String, password: String, register: Boolean, choose: Boolean = true) {
        if (choose) option(screen, "omni_login_with_sg_account_text")
        if (register) click(screen, "omni_email_login_fragment_right_header_tv")
        type(screen, "omni_email_login_fragment_username_input_widget", email)
        type(screen, "omni_email_login_fragment_password_input_widget", password)
        click(screen, "omni_email_login_fragment_button")
    }

    /**
     * For a guest the negative button of the warning dialog is pressed, so the log-out goes ahead.
     * Both cases then wait for the callback.
     */
    private fun logout(game: ExampleGameActivity, guest: Boolean = false) {
        val callback = GameCallback("log out", print = true)
        sdk.showUserCenter(game, callback)
        if (guest) {
            waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
            println("[game] the SDK warns that a guest account is lost at log-out; the player logs out all the same")
            AccountScreens.dialog(AlertDialog.BUTTON_NEGATIVE)
        }
        waitFor { callback.answer != null }
        printUser(game)
    }

    private fun printUser(game: ExampleGameActivity) =
        println("[game] user: ${sdk.getUserToken()}, login mode ${sdk.getChannelId(game)}")
}
