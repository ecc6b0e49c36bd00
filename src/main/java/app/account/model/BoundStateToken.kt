/*
 * Gson TypeToken subclass keeping SgResult<BoundState> generic for bound-state parsing.
 */
package app.account.model

import app.share.model.BoundState
import app.share.model.SgResult
import com.google.gson.reflect.TypeToken

internal class BoundStateToken : TypeToken<SgResult<BoundState>>()
