/*
 * Gives Gson the full generic type SgResult<LoginResult> for channel login replies.
 */
package app.account.model

import com.google.gson.reflect.TypeToken
import app.share.model.LoginResult
import app.share.model.SgResult

class LoginChannelUserTypeToken : TypeToken<SgResult<LoginResult>>()
