/*
 * Calls three account endpoints: one sends a verification code to an email, one checks that code,
 * and one sets a new password for a uid. Each suspend method turns its arguments into a map,
 * passes it through ClientInfo.buildRequestParams, and posts it with a freshly built HttpClient
 * that carries a UserAgentInterceptor. A successful body is parsed by Gson into an SgResult
 * through the matching TypeToken subclass. Any failed response, missing body, parse error or
 * thrown exception ends in a null return instead of propagating.
 */
package app.account.model

import android.content.Context
import app.image.network.HttpClient
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.net.manager.HttpApi
import app.share.model.SgResult
import app.share.model.UserInfo
import app.utils.Logger
import app.utils.md5
import app.utils.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonParseException
import init.manager.UrlConfig
import okhttp3.Interceptor

class ResetPasswordModel(context: Context) : BaseModel(context) {
    /**
     * The email is the only request field, and the endpoint URL comes from the shared UrlConfig
     * singleton.
     */
    suspend fun sendCode(email: String): SgResult<Any>? {
        val params = mapOf("email" to email)
        val url = UrlConfig.getInstance().sdkUrl.account.getVerificationCode
        val requestParams = ClientInfo.buildRequestParams(params)
        // The explicit type argument makes the plus produce a List<Interceptor> holding only the
        // user-agent interceptor.
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val client = HttpClient()
            .newBuilder()
            .setCustomUrl(url)
            .addParams(requestParams)
            .addInterceptors(interceptors)
            .build()
        try {
            // A new OkHttp client and Retrofit service are built on each call from the builder's
            // interceptors.
            val response = client.createRetrofit(client.createOkHttpClient(client.interceptors))
                .create(HttpApi::class.java)
                .postFields(client.extraUrl, client.params)
            if (client.isSuccessful(response)) {
                // OkHttp's string() reads and closes the body, so it can be consumed once; a null
                // body skips parsing and leads to null.
                val json = response.body()?.string()
                Logger.logDebug(client.logTag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        // The TypeToken keeps the generic argument, so Gson builds SgResult<Any>
                        // rather than a raw type.
                        return Gson().fromJson(json, SendCodeTypeToken().type)
                    } catch (e: JsonParseException) {
                        Logger.logException("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.logException("JsonUtils# ", e)
                    }
                }
            }
        } catch (e: Exception) {
            // Request or I/O errors are only reported here, and the method then falls through to
            // the null return.
            e.printDebugStackTrace()
        }

        return null
    }

    /**
     * Follows the same request and parse flow as sendCode, but sends the code with the email and
     * reads a successful reply as SgResult<UserInfo>.
     */
    suspend fun checkCode(email: String, code: String): SgResult<UserInfo>? {
        val params = mapOf("email" to email, "code" to code)
        val url = UrlConfig.getInstance().sdkUrl.account.checkVerificationCode
        val requestParams = ClientInfo.buildRequestParams(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val client = HttpClient()
            .newBuilder()
            .setCustomUrl(url)
            .addParams(requestParams)
            .addInterceptors(interceptors)
            .build()
        try {
            val response = client.createRetrofit(client.createOkHttpClient(client.interceptors))
                .create(HttpApi::class.java)
                .postFields(client.extraUrl, client.params)
            if (client.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(client.logTag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        // Parse errors are logged and swallowed, so a malformed reply gives null
                        // just as a failed request does.
                        return Gson().fromJson(json, CheckCodeTypeToken().type)
                    } catch (e: JsonParseException) {
                        Logger.logException("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.logException("JsonUtils# ", e)
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        return null
    }

    suspend fun resetPassword(uid: Long, newPassword: String): SgResult<Any>? {
        // The new password goes out under new_pw as its md5 digest, not as plain text.
        val params = mapOf("uid" to uid, "new_pw" to newPassword.md5().orEmpty())
        val url = UrlConfig.getInstance().sdkUrl.account.resetPassword
        val requestParams = ClientInfo.buildRequestParams(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val client = HttpClient()
            .newBuilder()
            .setCustomUrl(url)
            .addParams(requestParams)
            .addInterceptors(interceptors)
            .build()
        try {
            val response = client.createRetrofit(client.createOkHttpClient(client.interceptors))
                .create(HttpApi::class.java)
                .postFields(client.extraUrl, client.params)
            if (client.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(client.logTag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        // Uses the same SgResult<Any> shape as sendCode, but through its own
                        // TypeToken subclass.
                        return Gson().fromJson(json, ResetPasswordTypeToken().type)
                    } catch (e: JsonParseException) {
                        Logger.logException("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.logException("JsonUtils# ", e)
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        return null
    }
}
