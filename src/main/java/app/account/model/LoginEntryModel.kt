/*
 * Performs guest login and channel-user login against account endpoints from UrlConfig and parses
 * each reply into an SgResult<LoginResult>. Both suspend methods merge their own fields with
 * commonParams, pass the map through ClientInfo.buildRequestParams, and build a request on a new
 * HttpClient builder with one UserAgentInterceptor. The request's interceptors go to
 * createOkHttpClient and createRetrofit to get an HttpApi, and postFields sends request.params,
 * with a successful body parsed through a TypeToken subclass. A rejected response, a null body, a
 * parse error or any exception inside the try block all end as null, so callers see a single
 * failure value.
 */
package app.account.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.share.model.LoginResult
import app.share.model.SgResult
import app.utils.Logger
import app.utils.printDebugStackTrace
import app.image.network.HttpClient
import app.net.manager.HttpApi
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import init.manager.UrlConfig
import okhttp3.Interceptor

class LoginEntryModel(ctx: Context) : BaseModel(ctx) {
    /**
     * 游客登录
     */
    suspend fun loginGuest(): SgResult<LoginResult>? {
        // The value from getDeviceId() is sent under the android_id key. Because of Map.plus,
        // commonParams replaces it if it holds the same key.
        val params = mapOf("android_id" to getDeviceId()) + commonParams
        val urlHost = UrlConfig.getInstance().sdkUrl.account.guestLogin
        val clientParams = ClientInfo.buildRequestParams(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val builder = HttpClient().newBuilder()
        builder.setCustomUrl(urlHost)
        builder.addParams(clientParams)
        builder.addInterceptors(interceptors)
        val request = builder.build()
        // Code before this try, including buildRequestParams and build(), is unguarded, so its
        // exceptions propagate to the caller.
        try {
            val api = request.createRetrofit(request.createOkHttpClient(request.interceptors))
                .create(HttpApi::class.java)
            val response = api.postFields(request.extraUrl, request.params)
            if (request.isSuccessful(response)) {
                // The whole body is read as a string. A missing body skips parsing and falls
                // through to the null return.
                val json = response.body()?.string()
                Logger.logDebug(request.logTag, "post-jsonData: $json")
                if (json != null) {
                    return try {
                        // Gson needs the TypeToken to keep the generic SgResult<LoginResult> type
                        // at runtime. Both catch branches log the error and return null.
                        Gson().fromJson<SgResult<LoginResult>>(json, LoginGuestTypeToken().type)
                    } catch (e: JsonSyntaxException) {
                        Logger.logException("JsonUtils# ", e)
                        null
                    } catch (e: Exception) {
                        Logger.logException("JsonUtils# ", e)
                        null
                    }
                }
            }
            return null
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return null
        }
    }

    /**
     * 渠道登录
     */
    suspend fun loginWithChannelUser(params: Map<String, Any?>): SgResult<LoginResult>? {
        // Caller entries are sent as given unless commonParams has the same key. For example, with
        // params {a=1} and commonParams {a=2}, a=2 is sent.
        val allParams = params + commonParams
        val urlHost = UrlConfig.getInstance().sdkUrl.account.channelAccountLogin
        val clientParams = ClientInfo.buildRequestParams(allParams)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val builder = HttpClient().newBuilder()
        builder.setCustomUrl(urlHost)
        builder.addParams(clientParams)
        builder.addInterceptors(interceptors)
        val request = builder.build()
        try {
            val api = request.createRetrofit(request.createOkHttpClient(request.interceptors))
                .create(HttpApi::class.java)
            val response = api.postFields(request.extraUrl, request.params)
            if (request.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(request.logTag, "post-jsonData: $json")
                if (json != null) {
                    return try {
                        Gson().fromJson<SgResult<LoginResult>>(json, LoginChannelUserTypeToken().type)
                    } catch (e: JsonSyntaxException) {
                        Logger.logException("JsonUtils# ", e)
                        null
                    } catch (e: Exception) {
                        Logger.logException("JsonUtils# ", e)
                        null
                    }
                }
            }
            return null
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return null
        }
    }
}
