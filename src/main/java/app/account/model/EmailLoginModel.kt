package app.account.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.share.model.LoginResult2
import app.share.model.SgResult
import app.utils.Logger
import app.utils.md5
import app.utils.printDebugStackTrace
import app.image.network.HttpClient
import app.net.manager.HttpApi
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import init.manager.UrlConfig
import okhttp3.Interceptor

class EmailLoginModel(ctx: Context) : BaseModel(ctx) {

    suspend fun login(email: String, pwd: String?): SgResult<LoginResult2>? {
        val params = mutableMapOf("email" to email, "password" to (pwd.md5() ?: "")) + getCommonParams()
        val urlHost = UrlConfig.getInstance().config.sdkUrl.getEmailLoginUrl()
        HttpClient()
        val clientParams = ClientInfo.appendClientInfo(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val builder = HttpClient().newBuilder()
        builder.url(urlHost)
        builder.params(clientParams)
        builder.interceptors(interceptors)
        val request = builder.build()
        try {
            val api = request.buildRetrofit(request.buildOkHttpClient(request.okHttpBuilder()))
                .create(HttpApi::class.java)
            val response = api.post(request.url, request.params)
            if (request.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.d(request.tag, "post-jsonData: $json")
                if (json != null) {
                    return try {
                        Gson().fromJson<SgResult<LoginResult2>>(json, EmailLoginTypeToken().type)
                    } catch (e: JsonSyntaxException) {
                        Logger.e("JsonUtils# ", e)
                        null
                    } catch (e: Exception) {
                        Logger.e("JsonUtils# ", e)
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

    suspend fun register(email: String, pwd: String?): SgResult<LoginResult2>? {
        val params = mutableMapOf("email" to email, "password" to (pwd.md5() ?: "")) + getCommonParams()
        val urlHost = UrlConfig.getInstance().config.sdkUrl.getEmailRegisterUrl()
        HttpClient()
        val clientParams = ClientInfo.appendClientInfo(params)
        val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
        val builder = HttpClient().newBuilder()
        builder.url(urlHost)
        builder.params(clientParams)
        builder.interceptors(interceptors)
        val request = builder.build()
        try {
            val api = request.buildRetrofit(request.buildOkHttpClient(request.okHttpBuilder()))
                .create(HttpApi::class.java)
            val response = api.post(request.url, request.params)
            if (request.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.d(request.tag, "post-jsonData: $json")
                if (json != null) {
                    return try {
                        Gson().fromJson<SgResult<LoginResult2>>(json, EmailRegisterTypeToken().type)
                    } catch (e: JsonSyntaxException) {
                        Logger.e("JsonUtils# ", e)
                        null
                    } catch (e: Exception) {
                        Logger.e("JsonUtils# ", e)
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
