/*
 * Gives Gson the full generic type SgResult<LoginResult> for email registration replies.
 */
package app.account.model

import com.google.gson.reflect.TypeToken
import app.share.model.LoginResult
import app.share.model.SgResult

class EmailRegisterTypeToken : TypeToken<SgResult<LoginResult>>()
