/*
 * Signs a player in with Facebook and runs Graph API lookups for one Activity, reporting results
 * through a LoginCallback or a TokenCallback. Each public entry point stores the current
 * SocialAction and its callback, then starts a Graph request or a login. When the access token
 * lacks the read permissions that action needs, a login is started first. The FacebookCallback
 * registered before each login then switches on the stored action to resume the request or report
 * a cancel. Graph responses arrive asynchronously and end in onLoginSuccess, onFailed or
 * onCancelled, which route to the current action's callback. Because action and both callbacks are
 * single fields, an operation started before the previous one finishes overwrites them, and the
 * earlier result goes to the newer settings.
 */
package app.facebook.login

import android.app.Activity
import android.os.Bundle
import app.share.model.FriendInfo
import app.utils.Logger
import app.utils.printDebugStackTrace
import app.utils.toJson
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.model.GameRequestContent
import com.facebook.share.widget.GameRequestDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import g.e.a.a.c.callback.TokenCallback
import sdk.config.SdkInfo
import sdk.config.StateCodes

internal class FacebookLoginProcess @JvmOverloads constructor(
    private val activity: Activity,
    private val permissions: ArrayList<String> = arrayListOf(
        "public_profile"
    ),
    ) {
    private val tag = "FacebookLoginProcess# "
    /**
     * Read by every login callback and result helper, so each public entry point assigns it before
     * any request or login starts.
     */
    private lateinit var action: SocialAction
    private lateinit var inviteDialog: GameRequestDialog
    private lateinit var inviteMessage: String
    /**
     * Receives results for GET_SOCIAL, GET_FRIEND and INVITE; loginCallback receives only LOGIN
     * results.
     */
    private lateinit var resultCallback: TokenCallback
    private lateinit var loginCallback: LoginCallback<FacebookUserInfo>

    /**
     * Asks for id, name and token_for_business. A response is accepted only when id and business
     * token are both present; otherwise it fails with the second account code, with the Graph
     * error code and message added for the log.
     */
    private fun requestUserInfo(token: AccessToken): GraphRequestAsyncTask {
        val request = GraphRequest.newMeRequest(token) { user, response ->
            val id = user?.optString("id", "")
            val name = user?.optString("name", "")
            val businessToken = user?.optString("token_for_business", "")

            // A null user makes every optString call yield null, so this check also rejects a
            // missing user; a missing name only becomes an empty nickname.
            if (areAllNotBlank(id, businessToken)) {
                val userInfo = FacebookUserInfo(id.orEmpty(), "", "", "")
                userInfo.nickname = name.orEmpty()
                userInfo.authToken = token.token
                userInfo.businessToken = businessToken.orEmpty()

                onLoginSuccess(userInfo)
            } else
                onFailed(
                    ResultCodes.instance.getAccountCode2().first,
                    "(code = ${response?.error?.errorCode}, desc = ${response?.error?.errorMessage})"
                )
        }
        val parameters = Bundle()
        parameters.putString("fields", "id,name,token_for_business")
        request.parameters = parameters
        return request.executeAsync()
    }

    // True only when every value is non-null and not blank
    private fun areAllNotBlank(vararg values: String?): Boolean {
        for (value in values) {
            if (value.isNullOrBlank()) return false
        }
        return true
    }

    /**
     * With a session, a me request must return a user before the game request dialog is shown. The
     * callback gets an empty token right after show(), not after the player sends or dismisses the
     * dialog. Without a session it logs in, and the INVITE branch of the login callback calls this
     * method again.
     */
    private fun invite(callback: TokenCallback) {
        Logger.logTrace(tag, "invite# logged ${FacebookLogin.getInstance().isLoggedIn()}")
        if (FacebookLogin.getInstance().isLoggedIn()) {
            val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { user, _ ->
                Logger.logTrace(tag, "invite# inviteMessage $inviteMessage ,user $user")
                if (user != null) {
                    val content = GameRequestContent.Builder().apply {
                        setMessage(inviteMessage)
                    }.build()
                    inviteDialog.show(content)
                    callback.onToken("")
                } else onFailed(ResultCodes.instance.getSocialCode40().first, "user == null")
            }
            val parameters = Bundle()
            parameters.putString("fields", getSocialFields())
            request.parameters = parameters
            request.executeAsync()
        } else {
            login()
        }
    }

    /**
     * Built once on first use. Unless p_facebook_need_friend_info is "true", this is just ["public_profile"].
     */
    private val friendPermissions: ArrayList<String> by lazy {
        val permissions = ArrayList<String>()
        permissions.add("public_profile")
        if (SdkInfo.INSTANCE.isNeedFriendInfo())
            permissions.add("user_friends")
        permissions
    }
    /**
     * Fixed at first use like friendPermissions; user_gender is added only if hasGenderField() is
     * true at that moment, so later changes are not seen.
     */
    private val genderPermissions: ArrayList<String> by lazy {
        val permissions = ArrayList<String>()
        permissions.add("public_profile")
        if (hasGenderField())
            permissions.add("user_gender")
        permissions
    }

    /**
     * Each login variant registers the callback before opening the login, so the result reaches
     * this instance through FacebookLogin's callback manager; the three differ only in the
     * permission list they request.
     */
    private fun login() {
        Logger.logTrace(tag, "login() called")
        registerLoginCallback()
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    private fun loginForFriendInfo() {
        Logger.logTrace(tag, "loginForFriendInfo() called")
        registerLoginCallback()
        LoginManager.getInstance().logInWithReadPermissions(activity, friendPermissions)
    }

    private fun loginForGenderInfo() {
        Logger.logTrace(tag, "loginForFriendInfo() called")
        registerLoginCallback()
        LoginManager.getInstance().logInWithReadPermissions(activity, genderPermissions)
    }

    private fun registerLoginCallback() {
        val callback = object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                onCancelled()
            }

            override fun onSuccess(loginResult: LoginResult?) {
                Logger.logVerbose(tag, "login successfully ")
                // The stored action decides how the new session is used. The social branches check
                // permissions again because the player may decline some, and a missing permission
                // is reported as a cancel. This also keeps loadFriends or loadSocialInfo from
                // starting another login.
                when (action) {
                    SocialAction.LOGIN -> {
                        val token = loginResult?.accessToken?.also {
                            Logger.logTrace(tag, "access token received")
                            Logger.logTrace(tag, "granted permissions : ${it.permissions}")
                        }
                        // A missing token reports StateCodes.state500(); otherwise the user lookup
                        // reports its own outcome later.
                        if (token == null || requestUserInfo(token) == null)
                            onFailed(StateCodes.state500().first, StateCodes.state500().second)
                    }

                    SocialAction.GET_SOCIAL ->
                        if (hasPermissions(genderPermissions)) loadSocialInfo(resultCallback)
                        else onCancelled()

                    SocialAction.GET_FRIEND ->
                        if (hasPermissions(friendPermissions)) loadFriends(resultCallback)
                        else onCancelled()

                    SocialAction.INVITE -> invite(resultCallback)
                }
            }

            // Passes the first account code, which onFailed turns back into the full
            // getAccountCode1() pair for LOGIN.
            override fun onError(exception: FacebookException?) {
                onFailed(ResultCodes.instance.getAccountCode1().first, exception?.message)
            }

        }

        LoginManager.getInstance().registerCallback(FacebookLogin.getInstance().getCallbackManager(), callback)
    }

    private fun loadFriends(callback: TokenCallback) {
        // Without the friend permissions it logs in asking for them, and the GET_FRIEND login
        // branch calls back in only if they were granted.
        if (hasPermissions(friendPermissions)) {
            val friends = ArrayList<FriendInfo>()
            val request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken()) { list, _ ->
                try {
                    if (list != null) {
                        val count = list.length()
                        // Null entries and entries parseFriendUser rejects are skipped. For
                        // example, 3 entries with one rejected give a two-element JSON list.
                        for (index in 0 until count) {
                            val user = list.getJSONObject(index)
                            if (user != null) {
                                val friendUser = parseFriendUser(user)
                                if (friendUser != null) {
                                    friends.add(friendUser)
                                }
                            }
                        }
                        callback.onToken(friends.toJson())
                    } else
                        onFailed(ResultCodes.instance.getSocialCode30().first, "list == null")
                } catch (exception: JSONException) {
                    exception.printDebugStackTrace()
                    onFailed(ResultCodes.instance.getSocialCode30().first, exception.message.toString())
                }
            }
            val parameters = Bundle()
            // Up to 5000 friends in a single response; only this response is read and no further
            // pages are requested.
            parameters.putString("limit", "5000")
            parameters.putString("fields", getFriendFields())
            request.parameters = parameters
            request.executeAsync()
        } else loginForFriendInfo()
    }

    private fun loadSocialInfo(callback: TokenCallback) {
        // Same flow as loadFriends, but gated on genderPermissions and ending in
        // loginForGenderInfo.
        if (hasPermissions(genderPermissions)) {
            val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { user, _ ->
                Logger.logVerbose(tag, "user $user")
                if (user != null) {
                    // A null result from parseProfile is reported with the same code as a missing
                    // user.
                    val socialInfo = parseProfile(user)
                    if (socialInfo != null) {
                        callback.onToken(socialInfo.toJson())
                    } else onFailed(ResultCodes.instance.getSocialCode20().first, "socialInfo == null")
                } else onFailed(ResultCodes.instance.getSocialCode20().first, "user == null")
            }
            val parameters = Bundle()
            parameters.putString("fields", getSocialFields())
            request.parameters = parameters
            request.executeAsync()
        } else loginForGenderInfo()
    }

    /**
     * True only with a FacebookLogin session and every needed permission on the current token. A
     * null token or null permission set counts as missing, and an empty list passes whenever
     * logged in.
     */
    private fun hasPermissions(neededPermissions: ArrayList<String>): Boolean {
        return if (FacebookLogin.getInstance().isLoggedIn()) {
            neededPermissions.isEmpty() || neededPermissions.all {
                AccessToken.getCurrentAccessToken()?.run {
                    permissions?.contains(it)
                } == true
            }
        } else false
    }

    private fun onCancelled() {
        Logger.logError(tag, "${action.name.lowercase()} cancelled")
        // LOGIN gets onCancel; every other action gets its own cancel code as an error on
        // resultCallback.
        when (action) {
            SocialAction.LOGIN -> loginCallback.onCancel()
            SocialAction.GET_SOCIAL -> resultCallback.onError(ResultCodes.instance.getSocialCode21())
            SocialAction.GET_FRIEND -> resultCallback.onError(ResultCodes.instance.getSocialCode31())
            SocialAction.INVITE -> resultCallback.onError(ResultCodes.instance.getSocialCode41())
        }
    }

    private fun onFailed(code: Int?, description: String?) {
        Logger.logError(tag, "failed to process ${action.name.lowercase()} => [code = $code ,message = $description]")
        // Only LOGIN uses this mapping: the first or second account code comes back as its full
        // pair, and any other code becomes StateCodes.state500(). For example, the onError path
        // passes getAccountCode1().first, and LOGIN receives getAccountCode1().
        val accountErrorCode = when (code) {
            ResultCodes.instance.getAccountCode1().first -> ResultCodes.instance.getAccountCode1()
            ResultCodes.instance.getAccountCode2().first -> ResultCodes.instance.getAccountCode2()
            else -> StateCodes.state500()
        }

        when (action) {
            SocialAction.LOGIN -> loginCallback.onError(accountErrorCode)
            // Social actions ignore the given code and always report their fixed failure code.
            SocialAction.GET_SOCIAL -> resultCallback.onError(ResultCodes.instance.getSocialCode20())
            SocialAction.GET_FRIEND -> resultCallback.onError(ResultCodes.instance.getSocialCode30())
            SocialAction.INVITE -> resultCallback.onError(ResultCodes.instance.getSocialCode40())
        }
    }

    private fun onLoginSuccess(userInfo: FacebookUserInfo) {
        Logger.logTrace(tag, "login successfully : $userInfo")
        loginCallback.onSuccess(userInfo)
    }

    fun execute(callback: LoginCallback<FacebookUserInfo>) {
        // Set synchronously before the coroutine starts, so no login result can arrive while
        // action is unassigned.
        action = SocialAction.LOGIN
        loginCallback = callback

        MainScope().launch {
            // An existing session is logged out on the main dispatcher before logging in again
            val isLoggedIn = AccessToken.getCurrentAccessToken().let { it != null && !it.isExpired }
            Logger.logVerbose(tag, "MainScope-isLoggedIn: $isLoggedIn")

            if(isLoggedIn){
                // join() holds login() until logOut() has run, so the new login always starts with
                // no session and the LOGIN branch gets a fresh token.
                launch(Dispatchers.Main) {
                    LoginManager.getInstance().logOut()
                }.join()
            }

            login()
        }
    }

    /** The player's profile (the fields p_facebook_social_info names), logging in first if needed. */
    fun getSocialInfo(callback: TokenCallback) {
        // loadSocialInfo either sends the Graph request at once or starts a login whose result
        // arrives later through the registered callback.
        action = SocialAction.GET_SOCIAL
        resultCallback = callback
        loadSocialInfo(callback)
    }

    /** The player's friends (fields from p_facebook_friend_info), logging in first if needed. */
    fun getFriendInfo(callback: TokenCallback) {
        // Same pattern as getSocialInfo, using the friend permissions and loadFriends.
        action = SocialAction.GET_FRIEND
        resultCallback = callback
        loadFriends(callback)
    }
}
