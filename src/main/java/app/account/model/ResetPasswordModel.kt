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
    suspend fun sendCode(email: String): SgResult<Any>? {
        val params = mapOf("email" to email)
        val url = UrlConfig.getInstance().sdkUrl.configManager.getSendCodeUrl()
        HttpClient()
        val requestParams = ClientInfo.buildRequestParams(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val client = HttpClient()
            .newBuilder()
            .setCustomUrl(url)
            .addParams(requestParams)
            .addInterceptors(interceptors)
            .build()
        try {
            val response = client.createRetrofit(client.createRetrofitBuilder(client.createOkHttpClient()))
                .create(HttpApi::class.java)
                .post(client.url, client.params)
            if (client.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.d(client.tag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson(json, SendCodeTypeToken().type)
                    } catch (e: JsonParseException) {
                        Logger.e("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.e("JsonUtils# ", e)
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        return null
    }

    suspend fun checkCode(email: String, code: String): SgResult<UserInfo>? {
        val params = mapOf("email" to email, "code" to code)
        val url = UrlConfig.getInstance().sdkUrl.configManager.getCheckCodeUrl()
        HttpClient()
        val requestParams = ClientInfo.buildRequestParams(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val client = HttpClient()
            .newBuilder()
            .setCustomUrl(url)
            .addParams(requestParams)
            .addInterceptors(interceptors)
            .build()
        try {
            val response = client.createRetrofit(client.createRetrofitBuilder(client.createOkHttpClient()))
                .create(HttpApi::class.java)
                .post(client.url, client.params)
            if (client.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.d(client.tag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson(json, CheckCodeTypeToken().type)
                    } catch (e: JsonParseException) {
                        Logger.e("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.e("JsonUtils# ", e)
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        return null
    }

    suspend fun resetPassword(uid: Long, newPassword: String): SgResult<Any>? {
        val params = mapOf("uid" to uid, "new_pw" to newPassword.md5().orEmpty())
        val url = UrlConfig.getInstance().sdkUrl.configManager.getResetPasswordUrl()
        HttpClient()
        val requestParams = ClientInfo.buildRequestParams(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val client = HttpClient()
            .newBuilder()
            .setCustomUrl(url)
            .addParams(requestParams)
            .addInterceptors(interceptors)
            .build()
        try {
            val response = client.createRetrofit(client.createRetrofitBuilder(client.createOkHttpClient()))
                .create(HttpApi::class.java)
                .post(client.url, client.params)
            if (client.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.d(client.tag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson(json, ResetPasswordTypeToken().type)
                    } catch (e: JsonParseException) {
                        Logger.e("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.e("JsonUtils# ", e)
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        return null
    }
}
