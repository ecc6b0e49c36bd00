package app.account.model

import android.content.Context
import app.net.manager.HttpApi
import app.net.manager.service.ApiService
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.share.model.BoundState
import app.share.model.LoginResult2
import app.share.model.SgResult
import app.utils.DeviceUtils
import app.utils.EncryptedPrefs
import app.utils.Logger
import app.utils.getAndroidId
import app.utils.getDeviceId
import app.utils.printDebugStackTrace
import app.utils.setDeviceId
import com.google.gson.Gson
import com.google.gson.JsonParseException
import init.manager.UrlConfig
import okhttp3.Interceptor

open class BaseModel(val context: Context) {

    val commonParams: Map<String, Any?>
        get() = mapOf(
            "client_plat" to "android",
            "phone_model" to phoneModel,
            "device_id" to deviceId,
            "phone_android_id" to EncryptedPrefs.instance.getAndroidId()
        )

    val phoneModel: String
        get() = DeviceUtils.instance.getModelAndVersion()

    fun getDeviceId() = EncryptedPrefs.instance.getDeviceId()

    suspend fun getDeviceBoundState(): SgResult<BoundState>? {
        var deviceId = EncryptedPrefs.instance.getDeviceId()
        if (deviceId.isBlank()) {
            deviceId = DeviceUtils.instance.getDeviceId(context)
            EncryptedPrefs.instance.setDeviceId(deviceId)
        }
        val params = mapOf("device_id" to deviceId)
        val interceptors = emptyList<Interceptor>()
        val url = UrlConfig.getInstance().sdkUrl.accountApi.deviceBoundStateUrl
        HttpApi()
        val signedParams = ClientInfo.fillParams(params)
        val allInterceptors = interceptors + UserAgentInterceptor()
        val builder = HttpApi().newBuilder()
        builder.url(url)
        builder.params(signedParams)
        builder.interceptors(allInterceptors)
        val httpApi = builder.build()
        try {
            val service = httpApi.buildRetrofit(httpApi.buildClient(httpApi.okHttpBuilder()))
                .create(ApiService::class.java)
            val response = if (httpApi.params.isEmpty()) {
                service.get(httpApi.url)
            } else {
                service.getWithParams(httpApi.url, httpApi.params)
            }
            if (httpApi.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(httpApi.tag, "get-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson<SgResult<BoundState>>(json, BoundStateToken().type)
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

    /**
     * 使用 uid 换取用户信息
     * @param[accessToken] 自己的 access_token
     * @param[uid] 登录成功的用户 uid
     * */
    suspend fun getUserInfo(accessToken: String, uid: Long): SgResult<LoginResult2>? {
        val params = mapOf(
            "access_token" to accessToken,
            "uid" to uid
        ) + commonParams
        val interceptors = emptyList<Interceptor>()
        val url = UrlConfig.getInstance().sdkUrl.accountApi.userInfoUrl
        HttpApi()
        val signedParams = ClientInfo.fillParams(params)
        val allInterceptors = interceptors + UserAgentInterceptor()
        val builder = HttpApi().newBuilder()
        builder.url(url)
        builder.params(signedParams)
        builder.interceptors(allInterceptors)
        val httpApi = builder.build()
        try {
            val service = httpApi.buildRetrofit(httpApi.buildClient(httpApi.okHttpBuilder()))
                .create(ApiService::class.java)
            val response = if (httpApi.params.isEmpty()) {
                service.get(httpApi.url)
            } else {
                service.getWithParams(httpApi.url, httpApi.params)
            }
            if (httpApi.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(httpApi.tag, "get-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson<SgResult<LoginResult2>>(json, UserInfoToken().type)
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
