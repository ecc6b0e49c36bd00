/*
 * Captures SgResult<UserInfo> as a runtime Type so Gson keeps the generic argument.
 */
package app.account.model

import app.share.model.SgResult
import app.share.model.UserInfo
import com.google.gson.reflect.TypeToken

class CheckCodeTypeToken : TypeToken<SgResult<UserInfo>>()
