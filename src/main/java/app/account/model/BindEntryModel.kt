/*
 * Links a third-party account to a uid by form POST and returns the resulting
 * SgResult<LoginResult>, or null on any failure. Caller-supplied fields are merged with the uid
 * and commonParams. The merged auth_type also picks the endpoint through fillChannelId. The
 * request is then built, sent and parsed like those of the other account models.
 */
package app.account.model

import android.content.Context
import app.net.manager.HttpApi
import app.image.network.HttpClient
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.share.model.LoginResult
import app.share.model.SgResult
import app.utils.Logger
import app.utils.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonParseException
import init.manager.UrlConfig
import init.manager.UrlUtilsKt.fillChannelId
import okhttp3.Interceptor

class BindEntryModel(context: Context) : BaseModel(context) {

    suspend fun bindWithThirdPartyAccount(uid: Long, params: Map<String, Any?>): SgResult<LoginResult>? {

        // Later maps win on duplicate keys: a uid inside params replaces the argument, e.g. uid 7
        // with params uid 5 sends 5, and commonParams replaces both.
        val allParams = mapOf("uid" to uid) + params + commonParams
        val interceptors = emptyList<Interceptor>()
        // A missing auth_type becomes the text "null", as Kotlin's toString on a null Any? does;
        // auth_type 3 becomes "3".
        val url = fillChannelId(
            UrlConfig.getInstance().sdkUrl.account.bindThirdPartyAccount,
            allParams["auth_type"].toString()
        )
        val signedParams = ClientInfo.buildRequestParams(allParams)
        val allInterceptors = interceptors + UserAgentInterceptor()
        val builder = HttpClient().newBuilder()
        builder.setCustomUrl(url)
        builder.addParams(signedParams)
        builder.addInterceptors(allInterceptors)
        val httpClient = builder.build()
        try {
            val service = httpClient.createRetrofit(httpClient.createOkHttpClient(httpClient.interceptors))
                .create(HttpApi::class.java)
            val response = service.postFields(httpClient.extraUrl, httpClient.params)
            if (httpClient.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(httpClient.logTag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        // Any parse or network error is logged and yields null.
                        return Gson().fromJson<SgResult<LoginResult>>(json, BindEntryToken().type)
                    } catch (e: JsonParseException) {
                        Logger.logException("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.logException("JsonUtils# ", e)
                    }
                    return null
                }
            }
            return null
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return null
        }
    }
}
