/*
 * Gson type token that lets InitManager deserialise JSON into SdkConfigInfo.
 */
package init.manager

import com.google.gson.reflect.TypeToken
import sdk.config.SdkConfigInfo

class ProjectConfigTypeToken : TypeToken<SdkConfigInfo>()
