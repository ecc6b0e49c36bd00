package testsupport

import account.dialog.UserFactory
import account.dialog.UserRepository
import app.account.AccountApi
import app.account.model.LoginEntryModel
import app.database.migration.DatabaseUtils
import app.share.model.AuthUser
import app.share.model.LoginResult
import app.utils.ContextManager
import kotlinx.coroutines.runBlocking

/**
 * Logs a guest in without the login screens: the login screen's own model calls (device state, guest
 * login, user info) against the server, then the SDK's own store of a logged-in user.
 */
object GuestLogin {
    fun login(): AuthUser {
        val context = ContextManager.getInstance().context
        val model = LoginEntryModel(context)
        runBlocking { model.getDeviceBoundState() } // stores the device id, as the login screen's first step does
        val token = runBlocking { model.loginGuest() }!!.result!!.accessToken!!
        val info = runBlocking { model.getUserInfo(token.tokenId, token.uid) }!!.result!!
        // What AccountApi.callbackAccountResult does after a login, without calling the last account screen's callback.
        val user = runBlocking {
            UserRepository().clearLoggedInState()
            UserRepository().saveOrUpdate(UserFactory.createFromLoginResult(LoginResult(token, info.userInfo, null)))
        }
        AccountApi.getInstance().setUser(user)
        return runBlocking { DatabaseUtils.getUser(context) }!!
    }
}
