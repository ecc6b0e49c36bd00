/*
 * Captures SgResult<Any> as a runtime Type for Gson's generic deserialization.
 */
package app.account.model

import app.share.model.SgResult
import com.google.gson.reflect.TypeToken

class ResetPasswordTypeToken : TypeToken<SgResult<Any>>()
