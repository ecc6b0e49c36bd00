/*
 * Binds an email and password to an existing uid by form POST and returns the server's SgResult,
 * or null on any failure. Its fields are merged with commonParams from EmailLoginModel and passed
 * through ClientInfo.buildRequestParams. It then follows the same build, send, read and parse
 * order as the GET helpers in BaseModel.
 */
package app.account.model

import android.content.Context
import app.net.manager.HttpApi
import app.image.network.HttpClient
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.share.model.SgResult
import app.utils.Logger
import app.utils.md5
import app.utils.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonParseException
import init.manager.UrlConfig
import okhttp3.Interceptor

class BindEmailAccountModel(context: Context) : EmailLoginModel(context) {

    suspend fun bind(uid: Long, email: String, password: String): SgResult<Any>? {

        // commonParams sits on the right of the plus, so its keys replace any field here with the
        // same name. The password goes through md5(), and a null digest becomes an empty string.
        val params = mapOf(
            "uid" to uid,
            "email" to email,
            "password" to (password.md5() ?: ""),
            // auth type used for email binding
            "auth_type" to 2
        ) + commonParams
        val interceptors = emptyList<Interceptor>()
        val url = UrlConfig.getInstance().sdkUrl.account.bindEmailAccount
        val signedParams = ClientInfo.buildRequestParams(params)
        val allInterceptors = interceptors + UserAgentInterceptor()
        val builder = HttpClient().newBuilder()
        builder.setCustomUrl(url)
        builder.addParams(signedParams)
        builder.addInterceptors(allInterceptors)
        val httpClient = builder.build()
        try {
            val service = httpClient.createRetrofit(httpClient.createOkHttpClient(httpClient.interceptors))
                .create(HttpApi::class.java)
            // Unlike the BaseModel reads, fields are always sent as a form POST, even when the map
            // is empty.
            val response = service.postFields(httpClient.extraUrl, httpClient.params)
            if (httpClient.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(httpClient.logTag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        // Parse errors are logged and, like network errors, give null.
                        return Gson().fromJson<SgResult<Any>>(json, BindEmailToken().type)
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
