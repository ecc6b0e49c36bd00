package app.account.model

import android.content.Context
import app.net.manager.HttpApi
import app.net.manager.service.ApiService
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.share.model.LoginResult2
import app.share.model.SgResult
import app.utils.Logger
import app.utils.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonParseException
import init.manager.UrlConfig
import init.manager.fillChannelId
import okhttp3.Interceptor

class BindEntryModel(context: Context) : BaseModel(context) {

    suspend fun bindWithThirdPartyAccount(uid: Long, params: Map<String, Any?>): SgResult<LoginResult2>? {

        val allParams = mapOf("uid" to uid) + params + commonParams
        val interceptors = emptyList<Interceptor>()
        val url = fillChannelId(
            UrlConfig.getInstance().sdkUrl.accountApi.bindThirdPartyUrl,
            allParams["auth_type"].toString()
        )
        HttpApi()
        val signedParams = ClientInfo.fillParams(allParams)
        val allInterceptors = interceptors + UserAgentInterceptor()
        val builder = HttpApi().newBuilder()
        builder.url(url)
        builder.params(signedParams)
        builder.interceptors(allInterceptors)
        val httpApi = builder.build()
        try {
            val service = httpApi.buildRetrofit(httpApi.buildClient(httpApi.okHttpBuilder()))
                .create(ApiService::class.java)
            val response = service.post(httpApi.url, httpApi.params)
            if (httpApi.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(httpApi.tag, "post-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson<SgResult<LoginResult2>>(json, BindEntryToken().type)
                    } catch (e: JsonParseException) {
                        Logger.logError("JsonUtils# ", e)
                    } catch (e: Exception) {
                        Logger.logError("JsonUtils# ", e)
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
