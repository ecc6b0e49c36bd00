/*
 * Gives Gson the full generic type SgResult<Any> when it parses responses.
 */
package app.account.model

import app.share.model.SgResult
import com.google.gson.reflect.TypeToken

class SendCodeTypeToken : TypeToken<SgResult<Any>>()
