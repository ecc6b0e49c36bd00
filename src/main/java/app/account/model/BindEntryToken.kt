/*
 * Gson TypeToken subclass keeping SgResult<LoginResult> generic for third-party bind replies.
 */
package app.account.model

import app.share.model.LoginResult
import app.share.model.SgResult
import com.google.gson.reflect.TypeToken

internal class BindEntryToken : TypeToken<SgResult<LoginResult>>()
