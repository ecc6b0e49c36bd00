/*
 * Base for the account request models: it gathers shared request fields and runs GET calls that
 * turn server JSON into SgResult values. Each request merges its own fields with commonParams and
 * passes them through ClientInfo.buildRequestParams. It then builds an HttpClient with a
 * UserAgentInterceptor, sends through a Retrofit HttpApi service, and parses the body with Gson
 * and a TypeToken subclass. The device id lives in EncryptedPrefs and is shared by commonParams,
 * getDeviceId and getDeviceBoundState. Every failure ends in null rather than a thrown exception.
 */
package app.account.model

import android.content.Context
import app.net.manager.HttpApi
import app.image.network.HttpClient
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.share.model.BoundState
import app.share.model.LoginResult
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

/**
 * Open so subclasses can reuse commonParams and the request helpers; context is only used to
 * derive a device id.
 */
open class BaseModel(val context: Context) {

    /**
     * Recomputed on each read, so a device id stored after construction is picked up. Callers add
     * it on the right of a map plus, so its keys win over any request field with the same name.
     */
    val commonParams: Map<String, Any?>
        get() = mapOf(
            "client_plat" to "android",
            "phone_model" to phoneModel,
            "device_id" to getDeviceId(),
            "phone_android_id" to EncryptedPrefs.getAndroidId()
        )

    val phoneModel: String
        get() = DeviceUtils.getModelAndVersion()

    fun getDeviceId() = EncryptedPrefs.getDeviceId()

    suspend fun getDeviceBoundState(): SgResult<BoundState>? {
        var deviceId = EncryptedPrefs.getDeviceId()
        // A blank stored id is derived from the device and saved before the request, so later
        // commonParams and getDeviceId reads return the same value.
        if (deviceId.isBlank()) {
            deviceId = DeviceUtils.getDeviceId(context)
            EncryptedPrefs.setDeviceId(deviceId)
        }
        val params = mapOf("device_id" to deviceId)
        val interceptors = emptyList<Interceptor>()
        val url = UrlConfig.getInstance().sdkUrl.account.deviceBoundState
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
            // Chooses a plain GET when the built client holds no params, else a GET that sends
            // them as a query map.
            val response = if (httpClient.params.isEmpty()) {
                service.get(httpClient.extraUrl)
            } else {
                service.getWithQuery(httpClient.extraUrl, httpClient.params)
            }
            if (httpClient.isSuccessful(response)) {
                // The body stream can be read only once; a null body skips parsing and yields
                // null.
                val json = response.body()?.string()
                Logger.logDebug(httpClient.logTag, "get-jsonData: $json")
                if (json != null) {
                    try {
                        // The TypeToken subclass keeps the generic SgResult<BoundState> type for
                        // Gson. A parse error is logged and turns into null, so callers cannot
                        // tell it apart from a failed call.
                        return Gson().fromJson<SgResult<BoundState>>(json, BoundStateToken().type)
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

    /**
     * 使用 uid 换取用户信息
     * @param[accessToken] 自己的 access_token
     * @param[uid] 登录成功的用户 uid
     * */
    suspend fun getUserInfo(accessToken: String, uid: Long): SgResult<LoginResult>? {
        val params = mapOf(
            "access_token" to accessToken,
            "uid" to uid
        ) + commonParams
        val interceptors = emptyList<Interceptor>()
        val url = UrlConfig.getInstance().sdkUrl.account.userInfo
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
            val response = if (httpClient.params.isEmpty()) {
                service.get(httpClient.extraUrl)
            } else {
                service.getWithQuery(httpClient.extraUrl, httpClient.params)
            }
            if (httpClient.isSuccessful(response)) {
                val json = response.body()?.string()
                Logger.logDebug(httpClient.logTag, "get-jsonData: $json")
                if (json != null) {
                    try {
                        return Gson().fromJson<SgResult<LoginResult>>(json, UserInfoToken().type)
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
