/*
 * Gson TypeToken subclass that keeps SgResult<Any> generic for bind responses.
 */
package app.account.model

import app.share.model.SgResult
import com.google.gson.reflect.TypeToken

class BindEmailToken : TypeToken<SgResult<Any>>()
