/*
 * Helpers for the payment flow: they build parameter maps for order creation, turn share data (a
 * JSON string or a map) into a platform name plus a ShareParam, and call the payment server. Every
 * map write goes through addParam, which drops nulls and empty strings. createOrder stores a new
 * order row locally as OPEN. workerNotifyDeliver later reads the rows marked DELIVERED, posts each
 * one's stored notify JSON through notifyServerChannelPayed, and marks accepted rows COMPLETE.
 * Both network calls catch their exceptions and report failure as false.
 */
package app.payment.ext

import android.app.Activity
import android.content.Context
import android.os.Build
import g.e.a.a.b.http.retry.RetryInterceptor
import g.e.a.a.c.channel.ChannelManager
import app.database.migration.DatabaseUtils
import app.image.network.HttpClient
import app.net.manager.HttpApi
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.share.model.AuthUser
import app.share.model.ImageType
import app.share.model.Order
import app.share.model.OrderStatus
import app.share.model.OrderTrade
import app.share.model.Product
import app.share.model.SgResult
import app.share.model.ShareParam
import app.share.model.ShareType
import app.utils.EncryptedPrefs
import app.utils.Logger
import app.utils.getDeviceId
import app.utils.printDebugStackTrace
import app.utils.toMap
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import init.manager.UrlConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import sdk.config.SdkInfo

/**
 * Adds the current channel's name under "channel_ext_info". Nothing is added when there is no
 * current channel or its name is null or empty, because addParam skips those values.
 */
internal fun MutableMap<String, Any>.addExtInfo() {
    val currentChannel = ChannelManager.instance.getCurrentChannel()
    addParam("channel_ext_info", currentChannel?.channelName)
}

/**
 * Writes param only when it is non-null and not an empty String. Values such as 0, false or " "
 * are stored as given, and each write replaces any earlier value under the same name.
 */
internal fun MutableMap<String, Any>.addParam(name: String, param: Any?) {
    if (param != null) {
        if (param is String && param.isEmpty()) {
            return
        }
        this[name] = param
    }
}

/**
 * Returns an empty string when nothing has been stored yet.
 */
internal fun EncryptedPrefs.getFirstInstalled(): String = this.getString("firstInstalled", "")
internal fun EncryptedPrefs.setFirstInstalled(version: String) {
    this.putString("firstInstalled", version)
}

@Suppress("UNCHECKED_CAST")
internal fun toIntOrDefault(value: Any?, defaultValue: Int = 0): Int {
    if (value == null) return defaultValue
    return try {
        when (value) {
            is Int -> value
            is Double -> value.toInt()
            is Float -> value.toInt()
            is String -> value.toInt()
            is Boolean -> if (value) 1 else 0
            else -> defaultValue
        }
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
        defaultValue
    }
}

internal fun toStringOrDefault(value: Any?, defaultValue: String = ""): String {
    // Null gives defaultValue; anything else uses its toString, so the Double 1.0 becomes "1.0".
    return value?.toString() ?: defaultValue
}

internal fun String.toPlatformAndShareParam(): Pair<String, ShareParam> {
    // When toMap returns null, an empty map is used, so every share field falls back to its
    // default.
    val params = this.toMap() ?: emptyMap<String, Any?>()
    return params.toPlatformAndShareParam()
}

/**
 * Fields that are null or empty are left out of the request instead of being sent blank; the
 * channel info is added last.
 */
internal fun MutableMap<String, Any>.addCreateOrderParams(context: Context, user: AuthUser, product: Product) {
    val deviceId = EncryptedPrefs.getDeviceId()
    addParam("device_id", deviceId)
    addParam("client_plat", "android")
    addParam("phone_model", getPhoneModel())
    addParam("uid", user.authUserId)
    addParam("cp_uid", user.cpUid)
    addParam("server_id", product.serverId)
    addParam("role_id", product.roleId)
    addParam("goods_id", product.productId)
    addParam("pay_description", product.productDesc)
    addParam("access_token", user.tokenId)
    addParam("notify_cp_url", product.gameCallbackUrl)
    addParam("cp_order_id", product.gameTradeNo)
    addParam("order_type", SdkInfo.getProperty("payChannelCode"))
    addExtInfo()
}

internal fun Map<String, Any?>.toPlatformAndShareParam(): Pair<String, ShareParam> {
    Logger.logDebug("ParseShareParams", toString())
    val platform = toStringOrDefault(get("platform"))
    val shareType: ShareType = try {
        // A missing share_type gives index 0, which is the first ShareType constant. An index
        // outside 0 until values().size, for example -1, throws ArrayIndexOutOfBoundsException and
        // falls back to LINK. A Double such as 1.0 gives index 1.
        ShareType.values()[toIntOrDefault(get("share_type"))]
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
        ShareType.LINK
    }
    val title = toStringOrDefault(get("title"))
    val desc = toStringOrDefault(get("content"))
    val link = toStringOrDefault(get("url"))
    val imageType: ImageType = try {
        // Uses the same index rule as share_type, but an out-of-range value falls back to NO.
        ImageType.values()[toIntOrDefault(get("image_type"))]
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
        ImageType.NO
    }
    val imagePath = toStringOrDefault(get("image_uri"))
    val shareParam = ShareParam(
        shareType,
        title,
        desc,
        link,
        imageType,
        imagePath
    )
    return platform to shareParam
}

/**
 * Joins the device model and the OS release with a comma.
 */
internal fun getPhoneModel() = Build.MODEL + "," + Build.VERSION.RELEASE

/**
 * Sends data, expanded by ClientInfo.buildRequestParams, to the channelPayNotify URL. The client
 * carries a RetryInterceptor(3) and a user-agent interceptor. The result is true only when the
 * response passes isSuccessful, its body parses as SgResult, and that result has code 0. Any
 * exception along the way gives false.
 */
internal suspend fun notifyServerChannelPayed(data: Map<String, Any?>): Boolean {
    val interceptors: List<Interceptor> = listOf(RetryInterceptor(3))
    val sdkUrl = UrlConfig.getInstance().sdkUrl
    val payUrl = sdkUrl.pay.channelPayNotify
    val params = ClientInfo.buildRequestParams(data)
    val builder = HttpClient().newBuilder()
    builder.setCustomUrl(payUrl)
    builder.addParams(params)
    builder.addInterceptors(interceptors + UserAgentInterceptor())
    val httpClient = builder.build()
    var sgResult: SgResult<Any?>? = null
    try {
        val api = httpClient.createRetrofit(httpClient.createOkHttpClient(httpClient.interceptors))
            .create(HttpApi::class.java)
        val response = api.postFields(httpClient.extraUrl, httpClient.params)
        if (httpClient.isSuccessful(response)) {
            // The response body stream can be read only once, so it is kept in rawBody both for
            // logging and for parsing.
            val rawBody = response.body()?.string()
            Logger.logVerbose(httpClient.logTag, "post-jsonData: $rawBody")
            if (rawBody != null) {
                sgResult = try {
                    Gson().fromJson<SgResult<Any?>>(rawBody, object : TypeToken<SgResult<Any?>>() {}.type)
                } catch (ex: JsonParseException) {
                    Logger.logException("JsonUtils# ", ex)
                    null
                } catch (ex: Exception) {
                    Logger.logException("JsonUtils# ", ex)
                    null
                }
            }
        }

    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    Logger.logDebug("OrderPayManager", "response: $sgResult")
    return sgResult != null && sgResult.code == 0
}

/**
 * Uses the same request path as notifyServerChannelPayed but adds no retry interceptor.
 */
internal suspend fun saveChannelOrderId(data: Map<String, Any?>): Boolean {
    val interceptors: List<Interceptor> = emptyList()
    val sdkUrl = UrlConfig.getInstance().sdkUrl
    val payUrl = sdkUrl.pay.saveChannelOrderId
    val params = ClientInfo.buildRequestParams(data)
    val builder = HttpClient().newBuilder()
    builder.setCustomUrl(payUrl)
    builder.addParams(params)
    builder.addInterceptors(interceptors + UserAgentInterceptor())
    val httpClient = builder.build()
    var sgResult: SgResult<Any?>? = null
    try {
        val api = httpClient.createRetrofit(httpClient.createOkHttpClient(httpClient.interceptors))
            .create(HttpApi::class.java)
        val response = api.postFields(httpClient.extraUrl, httpClient.params)
        if (httpClient.isSuccessful(response)) {
            val rawBody = response.body()?.string()
            Logger.logVerbose(httpClient.logTag, "post-jsonData: $rawBody")
            if (rawBody != null) {
                sgResult = try {
                    Gson().fromJson<SgResult<Any?>>(rawBody, object : TypeToken<SgResult<Any?>>() {}.type)
                } catch (ex: JsonParseException) {
                    Logger.logException("JsonUtils# ", ex)
                    null
                } catch (ex: Exception) {
                    Logger.logException("JsonUtils# ", ex)
                    null
                }
            }
        }

    } catch (ex: Exception) {
        ex.printDebugStackTrace()
    }
    // Succeeds whenever a body was parsed, whatever its code.
    return sgResult != null
}

internal suspend fun createOrder(
    activity: Activity, order: Order, product: Product
) {
    // The current time in milliseconds is recorded with the row. The sku type is stored as an enum
    // ordinal, so reordering SkuType constants changes what existing rows mean.
    val orderTrade = OrderTrade(
        order.orderId,
        OrderStatus.OPEN.name,
        "create",
        product.skuType.ordinal,
        "",
        "",
        System.currentTimeMillis()
    )
    Logger.logVerbose("OrderPayManager", "create order trade: $orderTrade")
    DatabaseUtils.getOrderDao(activity).insert(orderTrade)

}

/**
 * True when any of the four fields is null or empty; a whitespace-only value still counts as
 * present.
 */
internal fun isProductBlank(product: Product): Boolean {
    return product.productId.isNullOrEmpty() || product.productDesc.isNullOrEmpty()
            || product.serverId.isNullOrEmpty() || product.roleId.isNullOrEmpty()
}

internal suspend fun workerNotifyDeliver(context: Context, tag: String) {
    // The database reads and the network calls run on the IO dispatcher, and orders are handled
    // one at a time in list order. If getAll returns null, nothing is done.
    withContext(Dispatchers.IO) {
        val list = DatabaseUtils.getOrderDao(context).getAll()
            ?.filter {
                it.orderStatus == OrderStatus.DELIVERED.name
            }
        list?.forEach {
            Logger.logVerbose(tag, "orderTrade: $it")
            // Rows with no stored notify JSON are skipped; there is nothing to send for them.
            if (it.notifyJson.isNotEmpty()) {
                val notifyData = it.notifyJson.toMap<String, Any>()!!
                val accepted = notifyServerChannelPayed(notifyData)
                Logger.logInfo(tag, "workerNotifyDeliver handleResult: $accepted")
                // Only accepted notifications move to COMPLETE. Rejected ones stay DELIVERED, so a
                // later call of this function sends them again.
                if (accepted) {
                    DatabaseUtils.updateTradeOrder(context, it.orderId, OrderStatus.COMPLETE
                        , ";workerNotifyDeliver-" + OrderStatus.COMPLETE.name)
                }
            }
        }
    }
}
