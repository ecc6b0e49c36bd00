/*
 * Runs Google Play Billing for the app from a single shared instance. It builds and reconnects a
 * BillingClient, queries SKU details, launches the purchase flow, and then consumes in-app items
 * or acknowledges subscriptions. The current client is held in billingClientState, and each
 * billing call waits for it through waitUntilReady, which emits null and calls retryConnection if
 * the client is not ready within 10 s. Purchases from onPurchasesUpdated or queryPurchases go
 * through processPurchases and updateProcessState, then handlePurchase, and end in handleConsume
 * or handleAcknowledge. Launch and purchase outcomes go to the ResultCallback stored by the latest
 * launchBillingFlow, and release cancels the shared scope.
 */
package app.billing.googlepay

import android.app.Activity
import android.content.Context
import g.e.a.a.c.callback.ResultCallback
import g.e.a.a.c.callback.TokenCallback
import sdk.config.StateCodes
import app.database.migration.DatabaseUtils
import app.share.model.AuthUser
import app.share.model.DataEvent
import app.share.model.Order
import app.share.model.OrderStatus
import app.share.model.Product
import app.share.model.ProductType
import app.utils.ContextManager
import app.utils.CrashReporter
import app.utils.Logger
import app.net.manager.LifecycleCallback
import app.net.manager.NetworkManager
import app.utils.postDelayed
import app.utils.printDebugStackTrace
import app.utils.toJson
import app.utils.toJsonWithType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.HashMap
import kotlin.math.min

/**
 * Only getInstance creates this class. As the PurchasesUpdatedListener set in initBillingClient it
 * receives Play purchase results, and as a LifecycleCallback registered with NetworkManager it
 * hears network changes through onStart and onStop.
 */
class BillingManager private constructor()
    : PurchasesUpdatedListener, LifecycleCallback {
    /**
     * Filled in asynchronously by initBillingClient from the stored user's cpUid. It is used only
     * as the user field of reported events, which send "" until it is loaded.
     */
    private var userId: String? = null
    /**
     * Delay before the next readiness check in the retryConnection/reconnect loop. Each retry
     * while not ready doubles it, up to 900000 ms: 1000, 2000, 4000 and so on, reaching the cap on
     * the tenth doubling.
     */
    internal var reconnectMillis = 1000L // 重连计时
    /**
     * Null before initBillingClient and after release. Assigning a client here is what the init
     * coroutine reacts to, and waitUntilReady switches to the newest client assigned.
     */
    internal val billingClientState: MutableStateFlow<BillingClient?> = MutableStateFlow(null)
    private val billingClientFlow: StateFlow<BillingClient?> = billingClientState.asStateFlow()
    /**
     * Runs all background work on the IO dispatcher. After release cancels it, later launch calls
     * on this scope start nothing.
     */
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Order id and product type of the latest launchBillingFlow. notifySuccess uses it to tell the
     * current order from others, onPurchasesUpdated uses it for cancel and unconsumed handling,
     * and every event logs it as launchOrderId.
     */
    private var launchSku: Pair<String, ProductType>? = null // 当前正在进行的交易
    /**
     * Only launchBillingFlow adds entries, so onPurchasesUpdated processes only purchases whose
     * order was launched while this instance was alive. Status updates keep the stored type and
     * ignore unknown ids.
     */
    private val skuTradeMap: HashMap<String, Pair<ProductType, OrderStatus>> = hashMapOf() // orderId, Pair<skuType, status>
    /**
     * Replaced by each launchBillingFlow. Every notify method reports to the current value,
     * including results for older or recovered orders, and results are dropped while it is null.
     */
    internal var callback: ResultCallback? = null

    init {
        // Starts the connection of every billing client put in billingClientState.
        scope.launch { StartConnectionCoroutine(this@BillingManager)() }
    }

    /**
     * 注册网络监听
     */
    fun addListener(context: Context) {
        // Once registered, a network return calls onStart, which retries the connection. release
        // removes the same callback.
        NetworkManager.getInstance(context).addCallback(this)
    }

    /**
     * 移除网络监听
     */
    fun unregisterNetworkListener(context: Context) {
        // Removes only the network callback. The BillingClient and its connection stay as they
        // are.
        NetworkManager.getInstance(context).removeCallback(this)
    }

    /**
     * 查询指定类型的未完成购买并逐个处理
     */
    private suspend fun queryPurchases(skuType: ProductType) {
        // Suspends until a non-null client is ready. If waitUntilReady gives up after 10 s it
        // emits null, which makes this return without querying.
        val billingClient = billingClientFlow.filterNotNull().waitUntilReady().first() ?: return
        val purchasesResult = billingClient.queryPurchases(skuType)
        if (purchasesResult != null) {
            if (purchasesResult.billingResult.isResponseOk()) {
                val purchases = purchasesResult.purchasesList
                // A non-empty OK result hands each purchase to processPurchases with the queried
                // type and returns. So the log below runs only for a non-OK result or an empty
                // list, and nothing is logged when the result is null.
                if (!purchases.isNullOrEmpty()) {
                    purchasesResult.purchasesList.forEach { purchase ->
                        processPurchases(skuType, purchase)
                    }
                    return
                }
            }
            log(true, "queryPurchasesAsync billingResult: "
                    + "${purchasesResult.billingResult.responseCode}"
                    + "-${purchasesResult.billingResult.debugMessage}")
        }
    }

    /**
     * 处理 GP 返回的常规错误码
     */
    internal fun handleBillingError(billingResult: BillingResult) {
        val errorCode = billingResult.responseCode
        val errorMsgDesc: Pair<Int, String>? = when (errorCode) {
            -3 -> {
                Pair(-3, "GP-SERVICE_TIMEOUT; The request has reached the maximum timeout before Google Play responds")
            }
            -2 -> {
                Pair(-2, "GP-FEATURE_NOT_SUPPORTED; Requested feature is not supported by Play Store on the current device")
            }
            -1 -> {
                retryConnection() // GP没连接，再主动连接
                log(true, "GP-SERVICE_DISCONNECTED, try connect ing...")
                null
            }
            2 -> {
                log(true, "GP-SERVICE_UNAVAILABLE, Network connection is down.")
                notifyNetworkError(Pair(2, "GP-SERVICE_UNAVAILABLE, Network connection is down."))
                null
            }
            3 -> {
                Pair(3, "GP-BILLING_UNAVAILABLE; Billing API version is not supported for the type requested.")
            }
            4 -> {
                Pair(4, "GP-ITEM_UNAVAILABLE; Requested product is not available for purchase.")
            }
            5 -> {
                Pair(5, "GP-DEVELOPER_ERROR; Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest.")
            }
            6 -> {
                Pair(6, "GP-ERROR; Fatal error during the API action.")
            }
            8 -> {
                Pair(8, "GP-ITEM_NOT_OWNED; Failure to consume since item is not owned.")
            }
            else -> null
        }

        errorMsgDesc?.let {
            notifyError(it)
        }
    }

    /**
     * 处理未消耗或未确认的历史交易
     */
    fun recoverUnacknowledged() {
        // Returns at once; PurchaseUtils.recover runs later on the IO scope. onPurchasesUpdated
        // calls this in its unconsumed in-app case.
        scope.launch {
            PurchaseUtils.recover()
        }
    }

    /**
     * Must run before billing calls can finish, because they all wait for a non-null client in
     * billingClientState. The builder uses the application context, and setListener routes
     * purchase results to onPurchasesUpdated.
     */
    fun initBillingClient(activity: Activity) {
        log(false, "initBillingClient called")
        val applicationContext = activity.applicationContext
        val builder = BillingClient.newBuilder(applicationContext)
        // Allows pending purchases, which processPurchases handles in its PENDING branch.
        builder.enablePendingPurchases()
        builder.setListener(this@BillingManager)
        val billingClient = builder.build()
        billingClientState.value = billingClient
        // 主动连接
        retryConnection()
        // The user is loaded asynchronously, so events reported right after init can still carry
        // an empty user id.
        scope.launch {
            // 支付结果数据埋点使用
            val appContext: Context = ContextManager.getInstance().context
            val authUser: AuthUser? = DatabaseUtils.getUser(appContext)
            userId = authUser?.cpUid
        }
    }

    /**
     * False both when no client is set and when the client is not connected.
     */
    private fun isReady(): Boolean = billingClientFlow.value?.isReady ?: false

    /**
     * 先向 GP 查询 Sku 详情，再发起支付
     */
    fun launchBillingFlow(
        activity: Activity,
        product: Product,
        order: Order,
        callback: ResultCallback
    ) {
        // Stored first, so any failure below, and later purchase results, go to this callback.
        this.callback = callback
        val orderId: String = order.orderId
        val skuType = product.skuType
        launchSku = Pair(orderId, skuType)
        // Each launched order starts as OPEN and becomes PAYING just before the Play flow opens.
        skuTradeMap[orderId] = Pair(skuType, OrderStatus.OPEN)
        log(false, "launchBillingFlow start orderId: $orderId")
        scope.launch {
            val skuDetailsResult = queryProductSkuDetails(product, order) // 查询 Sku 详情
            if (skuDetailsResult == null) {
                // A null result means no ready client appeared within the wait. It is reported as
                // payState1.
                notifyFailure(StateCodes.payState1())
            } else {
                val billingResult = skuDetailsResult.billingResult
                val skuDetailsList = skuDetailsResult.skuDetailsList
                log(true, "launchBillingFlow billingResult:" +
                        "${billingResult.responseCode}-${billingResult.debugMessage}, list: $skuDetailsList")
                val code = billingResult.responseCode
                val msg = billingResult.debugMessage
                if (
                    !billingResult.isResponseOk()
                    || skuDetailsList == null
                    || skuDetailsList.isEmpty()
                ) {
                    // notifyFailure maps the raw code. For example, ITEM_ALREADY_OWNED becomes
                    // payState53, and an unlisted code becomes payState40.
                    notifyFailure(Pair(code, msg))
                } else {
                    var skuDetails: SkuDetails? = null
                    // The query also contained the order id as a SKU, but only the entry whose sku
                    // equals productId is used.
                    for (skuDetailsItem in skuDetailsList) {
                        if (product.productId == skuDetailsItem.sku) {
                            skuDetails = skuDetailsItem
                            break
                        }
                    }
                    if (skuDetails == null) {
                        notifyFailure(Pair(code, msg))
                    } else {
                        val authUser: AuthUser? = DatabaseUtils.getUser(activity)
                        // Passes the app order id as the account id and the user's cpUid as the
                        // profile id, so both travel with the resulting Purchase.
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setObfuscatedAccountId(orderId)
                            .setObfuscatedProfileId(authUser!!.cpUid)
                            .setSkuDetails(skuDetails)
                            .build()
                        updateSkuState(orderId, OrderStatus.PAYING)

                        log(true, "launchBillingFlow ready to start")
                        val billingClient = billingClientFlow.filterNotNull().waitUntilReady().first()
                        val result: BillingResult? = billingClient?.launchBillingFlow(activity, billingFlowParams)

                        // An OK result only means the Play purchase screen opened; the outcome
                        // arrives later in onPurchasesUpdated. A non-OK result is only reported as
                        // an event and does not reach the callback, but a disconnect first
                        // triggers a reconnect.
                        result?.let {
                            if (it.isResponseOk()) {
                                log(true, "launchBillingFlow start flow OK")
                            } else {
                                if (it.disconnected()) {
                                    log(true, "launchBillingFlow disconnected, try to connect")
                                    retryConnection()
                                }
                                reportEvent("TAG-launchBillingFlow",
                                    orderId,
                                    OrderStatus.PAYING.name,
                                    mapOf(
                                        "code" to it.responseCode.toString(),
                                        "msg" to it.debugMessage,
                                        "launchOrderId" to launchSku.toString()))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 给SDK的CallBack赋值-取消
     */
    private fun notifyCancelled() {
        log(true, "notifyCancelled, launchOrderId $launchSku")
        reportEvent("TAG-notifyCancelled",
            "",
            "",
            mapOf(
                "launchOrderId" to launchSku.toString()
            ))
        // A cancel reaches the caller only through onCancel, not onError.
        callback?.onCancel()
    }

    /**
     * The outer code is always state0, and the Play code and text are nested: Pair(state0,
     * Pair(code, msg)).
     */
    private fun notifyError(errorMsgDesc: Pair<Int, String>) {
        log(true, "notifyError, code: ${errorMsgDesc.first}, msg: ${errorMsgDesc.second}")
        reportEvent("TAG-notifyError",
            "",
            "",
            mapOf(
                "code" to errorMsgDesc.first.toString(),
                "msg" to errorMsgDesc.second,
                "launchOrderId" to launchSku.toString()
            ))
        callback?.onError(Pair(StateCodes.state0(), errorMsgDesc))
    }

    /**
     * The outer code comes from the Play code. The BillingResponseCode branches are checked before
     * the StateCodes ones. For example, processPurchases passes payState81() itself, so its first
     * value matches and the caller receives payState81 with payState81 nested inside.
     */
    private fun notifyFailure(errorMsgDesc: Pair<Int, String>) {
        log(true, "notifyFailure, code: ${errorMsgDesc.first}, msg: ${errorMsgDesc.second}")
        reportEvent("TAG-notifyFailure",
            "",
            "",
            mapOf(
                "code" to errorMsgDesc.first.toString(),
                "msg" to errorMsgDesc.second,
                "launchOrderId" to launchSku.toString()
            ))
        callback?.let { callback ->
            val errorCode = when (errorMsgDesc.first) {
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> StateCodes.payState53()
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> StateCodes.payState50()
                StateCodes.payState81().first -> StateCodes.payState81()
                StateCodes.payState83().first -> StateCodes.payState83()
                StateCodes.payState84().first -> StateCodes.payState84()
                else -> StateCodes.payState40()
            }
            callback.onError(Pair(errorCode, errorMsgDesc))
        }
    }

    /**
     * 给SDK的CallBack赋值-网络
     */
    private fun notifyNetworkError(errorMsgDesc: Pair<Int, String>) {
        log(true, "notifyNetworkError called")
        reportEvent("TAG-notifyNetworkError",
            "",
            "",
            mapOf(
                "code" to errorMsgDesc.first.toString(),
                "msg" to errorMsgDesc.second,
                "launchOrderId" to launchSku.toString()
            ))
        callback?.onError(Pair(StateCodes.state500(), errorMsgDesc))
    }

    /**
     * 给SDK的CallBack赋值-成功
     */
    internal fun notifySuccess(purchase: Purchase) {
        log(true, "notifySuccess called")
        reportEvent("TAG-notifySuccess",
            getOrderIdFromPurchase(purchase).toString(),
            OrderStatus.DELIVERED.name,
            mapOf(
                "launchOrderId" to launchSku.toString(),
                "purchase" to purchase.toString()
            ))
        val purchaseOrderId = getOrderIdFromPurchase(purchase)
        // Only the order started by the latest launchBillingFlow gets state0 (success). A purchase for
        // any other order, such as a recovered one, gets payState0. An empty or null launch order
        // always takes the second path.
        if (!launchSku?.first.isNullOrEmpty() && launchSku?.first == purchaseOrderId) {
            // 当前交易订单
            callback?.onSuccess(Pair(StateCodes.state0(), StateCodes.state0()), true)
        } else {
            // 历史未完成订单
            callback?.onSuccess(Pair(StateCodes.payState0(), StateCodes.payState0()), true)
        }
    }

    /**
     * Only logs. A lost network does not end the connection or cancel pending work.
     */
    override fun onStop() {
        log(true, "onNetworkLost called")
    }

    /**
     * retryConnection returns at once if the client is already ready.
     */
    override fun onStart() {
        // 网络恢复时重试连接
        log(true, "onNetworkAvailable called")
        retryConnection()
    }

    /**
     * GP 购买结果回调
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        log(false, "onPurchasesUpdated, billingResult: "
                + "${billingResult.responseCode}-${billingResult.debugMessage}, list: $purchases")
        log(true, "onPurchasesUpdated, launchSku:$launchSku")
        reportEvent("TAG-onPurchasesUpdated",
            "${purchases}",
            "onPurchasesUpdated",
            mapOf(
                "code" to billingResult.responseCode.toString(),
                "msg" to billingResult.debugMessage,
                "launchOrderId" to launchSku.toString(),
                "purchaseList" to purchases.toString()
            )
        )
        if (
            !(billingResult.isResponseOk())
            || purchases == null
            || purchases.isEmpty()
        ) {
            when {
                billingResult.userCanceled() -> { // 用户取消
                    log(false, "onPurchasesUpdated, user canceled")
                    try {
                        // A cancel always applies to the latest launched order. The order is
                        // marked CANCELLED in memory, and PurchaseUtils.cancel runs
                        // asynchronously. The try block lets notifyCancelled run even if this step
                        // throws.
                        launchSku?.first?.let { orderId ->
                            updateSkuState(orderId, OrderStatus.CANCELLED)
                            scope.launch {
                                PurchaseUtils.cancel(orderId)
                            }
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                    notifyCancelled()
                }
                billingResult.unconsumed() -> {
                    // For a subscription the caller gets payState83 directly. For an in-app item,
                    // recovery starts asynchronously and the caller gets the raw code mapped by
                    // notifyFailure.
                    if (launchSku?.second == ProductType.SUBS) { // 当前订单是订阅项目
                        notifyFailure(StateCodes.payState83())
                    } else { // 当前订单是内购项目
                        log(true, "onPurchasesUpdated, handle handleUnConsumeOrAcknowledge")
                        recoverUnacknowledged()
                        notifyFailure(Pair(billingResult.responseCode, billingResult.debugMessage))
                    }
                }
                else -> {
                    log(false, "onPurchasesUpdated, Other-ResponseCode handle")
                    handleBillingError(billingResult)
                }
            }
        } else {
            // Purchases whose order id is missing or not in skuTradeMap are skipped here.
            // queryPurchasesAsync, run from onResume, queries all purchases of each type. The type
            // recorded at launch decides between consume and acknowledge.
            purchases.forEach { purchase ->
                log(true, "onPurchasesUpdated, skuTradeMap:$skuTradeMap")
                val purchaseOrderId = getOrderIdFromPurchase(purchase)
                if (purchaseOrderId != null && skuTradeMap.containsKey(purchaseOrderId)) {
                    skuTradeMap[purchaseOrderId]?.let {
                        processPurchases(it.first, purchase)
                    }
                }
            }
        }
    }

    /**
     * 重连
     */
    internal fun retryConnection() {
        if (isReady()) return
        // 重连
        log(true, "Retries the billing service connection, reconnectMilliseconds:$reconnectMillis")
        reconnect()
        reconnectMillis = min(reconnectMillis * 2, 1_000L * 60L * 15L) // Don't wait more than 15 minutes between reconnection attempts.
    }

    /**
     * 等待 BillingClient 连接就绪，超时则发出 null
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun Flow<BillingClient>.waitUntilReady(
        retryIntervalMillis: Long = 500L,
        timeoutMillis: Long = 10000L,
    ): Flow<BillingClient?> {
        return flatMapLatest { billingClient ->
            flow {
                val ready = withTimeoutOrNull(timeoutMillis) {
                    while (!billingClient.isReady) {
                        delay(retryIntervalMillis)
                    }
                    true
                } ?: false
                if (!ready) {
                    retryConnection()
                }
                emit(if (ready) billingClient else null)
            }
        }
    }

    private suspend fun queryProductSkuDetails(
        product: Product,
        order: Order
    ): SkuDetailsResult? {
        // Both the product id and the order id are sent as SKUs. launchBillingFlow picks the
        // product id entry from the result.
        val skuList: List<String> = listOf(product.productId, order.orderId)
        return querySkuDetails(skuList, product.skuType)
    }

    /**
     * 查询SKU详情，为发起支付前做准备
     */
    private suspend fun querySkuDetails(skuList: List<String>, skuType: ProductType): SkuDetailsResult? {
        return billingClientFlow.filterNotNull().waitUntilReady()
            .map { billingClient ->
                val params = SkuDetailsParams.newBuilder()
                // The lowercased enum name, "inapp" or "subs", is the SKU type string the Billing
                // library expects.
                params.setSkusList(skuList).setType(skuType.name.lowercase())
                billingClient?.querySkuDetails(params.build())
            }
            .first()
    }

    /**
     * 订阅项目，客户端向GP确认购买
     */
    private suspend fun handleAcknowledge(purchase: Purchase) {
        log(false, "handleAcknowledge start")
        updatePurchaseState(purchase, OrderStatus.CONFIRMING)

        val billingClient = billingClientFlow.filterNotNull().waitUntilReady().first() ?: return
        val result = acknowledgePurchase(billingClient, purchase)
        result?.let {
            log(true, "handleAcknowledge result: ${result.responseCode}-${result.debugMessage}")
            if (result.isResponseOk()) {
                reportEvent("TAG-handleAcknowledge",
                    getOrderIdFromPurchase(purchase).toString(),
                    OrderStatus.DELIVERED.name,
                    mapOf(
                        "code" to result.responseCode.toString(),
                        "msg" to result.debugMessage,
                        "launchOrderId" to launchSku.toString(),
                        "purchase" to purchase.toString()
                    ))
                scope.launch {
                    PurchaseUtils.onAcknowledged(purchase)
                }
            } else {
                reportEvent("TAG-handleAcknowledge",
                    getOrderIdFromPurchase(purchase).toString(),
                    "notifyFailure",
                    mapOf(
                        "code" to result.responseCode.toString(),
                        "msg" to result.debugMessage,
                        "launchOrderId" to launchSku.toString(),
                        "purchase" to purchase.toString()
                    ))
                // As in handleConsume, ERROR results are only reported as events. Other failure
                // codes go through notifyFailure.
                if (!result.error()) {
                    notifyFailure(Pair(result.responseCode, result.debugMessage))
                }
            }
        }
    }

    /**
     * 内购项目，客户端向GP消耗商品
     */
    private suspend fun handleConsume(purchase: Purchase) {
        log(false, "handleConsume start")
        updatePurchaseState(purchase, OrderStatus.CONFIRMING)
        val billingClient = billingClientFlow.filterNotNull().waitUntilReady().first() ?: return
        val result = billingClient.consumePurchase(purchase)
        result?.let {
            log(false, "handleConsume result: ${result.responseCode}-${result.debugMessage}")
            if (result.isResponseOk()) { // consume success
                reportEvent("TAG-handleConsume",
                    getOrderIdFromPurchase(purchase).toString(),
                    OrderStatus.DELIVERED.name,
                    mapOf(
                        "code" to result.responseCode.toString(),
                        "msg" to result.debugMessage,
                        "launchOrderId" to launchSku.toString(),
                        "purchase" to purchase.toString()
                    ))
                scope.launch {
                    PurchaseUtils.onConsumed(purchase)
                }
            } else {
                reportEvent("TAG-handleConsume",
                    getOrderIdFromPurchase(purchase).toString(),
                    "notifyFailure",
                    mapOf(
                        "code" to result.responseCode.toString(),
                        "msg" to result.debugMessage,
                        "launchOrderId" to launchSku.toString(),
                        "purchase" to purchase.toString()
                    ))
                // ERROR results (result.error()) are only reported as events. The caller
                // gets no error for them.
                if (!result.error()) {
                    notifyFailure(Pair(result.responseCode, result.debugMessage))
                }
            }
        }
    }

    /**
     * 已支付订单：内购走消耗，订阅走确认
     */
    private fun handlePurchase(skuType: ProductType, purchase: Purchase) {
        log(false, "handlePurchase start, skuType:${skuType.name}")
        reportEvent("TAG-handlePurchase",
            getOrderIdFromPurchase(purchase).toString(),
            OrderStatus.CONFIRMED.name,
            mapOf(
                "skuType" to skuType.name,
                "launchOrderId" to launchSku.toString(),
                "purchaseState" to purchase.purchaseState.toString(),
                "purchase" to purchase.toString()
            ))
        scope.launch {
            updateProcessState(purchase, OrderStatus.CONFIRMED).join()
            if (skuType == ProductType.INAPP) {
                handleConsume(purchase)
            } else {
                handleAcknowledge(purchase)
            }
        }
    }

    /**
     * 按购买状态处理订单
     */
    private fun processPurchases(skuType: ProductType, purchase: Purchase) {
        log(false, "processPurchases start, purchases: $purchase")
        reportEvent("TAG-processPurchases",
            getOrderIdFromPurchase(purchase).toString(),
            "check-status",
            mapOf(
                "skuType" to skuType.name,
                "launchOrderId" to launchSku.toString(),
                "purchaseState" to purchase.purchaseState.toString(),
                "purchase" to purchase.toString()
            ))
        when (purchase.purchaseState) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                log(false, "processPurchases, UNSPECIFIED_STATE")
                scope.launch {
                    updateProcessState(purchase, OrderStatus.CLOSED).join()
                    notifyFailure(StateCodes.payState84())
                }
            }
            Purchase.PurchaseState.PURCHASED -> {
                if (skuType == ProductType.SUBS && purchase.isAcknowledged) {
                    // 已确认的订阅直接关闭
                    log(false, "processPurchases, CLOSED, SUBS isAcknowledged=true, purchase:$purchase")
                    scope.launch {
                        updateProcessState(purchase, OrderStatus.CLOSED).join()
                        notifyFailure(StateCodes.payState83())
                    }
                } else {
                    log(false, "processPurchases, PURCHASED")
                    scope.launch {
                        updateProcessState(purchase, OrderStatus.PURCHASED).join()
                        handlePurchase(skuType, purchase)
                    }
                }
            }
            Purchase.PurchaseState.PENDING -> {
                log(false, "processPurchases, PENDING")
                scope.launch {
                    updateProcessState(purchase, OrderStatus.PENDING).join()
                    notifyFailure(StateCodes.payState81())
                }
            }
        }
    }

    /**
     * 更新内存和数据库中的订单状态
     */
    internal fun updateProcessState(purchase: Purchase, orderStatus: OrderStatus): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            log(true, "updateProcessState, orderStatus:${orderStatus.name}, purchase: ${purchase.toString()}")
            updatePurchaseState(purchase, orderStatus)
            val localOrderId = getOrderIdFromPurchase(purchase)
            if (localOrderId != null) DatabaseUtils.updateTradeOrder(
                ContextManager.getInstance().context,
                localOrderId,
                orderStatus,
                orderStatus.name,
                purchase.orderId,
                purchase.getPurchaseJson().toJson()
            ).join()
        }
    }

    /**
     * In-app purchases are queried first. Subscriptions are queried only if a client is set at
     * that moment and reports subscription support.
     */
    private suspend fun queryPurchasesAsync() {
        queryPurchases(ProductType.INAPP)

        billingClientFlow.value?.let { bc ->
            if (bc.isSubSupported()) {
                queryPurchases(ProductType.SUBS)
            }
        }
    }

    /**
     * 更新购买对应订单的交易状态
     */
    private fun updatePurchaseState(purchase: Purchase, status: OrderStatus) {
        val purchaseOrderId = getOrderIdFromPurchase(purchase) ?: return
        val skuTradeState = skuTradeMap[purchaseOrderId] ?: return
        skuTradeMap[purchaseOrderId] = Pair(skuTradeState.first, status)
    }

    private fun updateSkuState(orderId: String, status: OrderStatus) {
        val skuTradeState = skuTradeMap[orderId] ?: return
        skuTradeMap[orderId] = Pair(skuTradeState.first, status)
    }

    /**
     * 查询SKU详情，结果以 JSON 列表字符串回调
     */
    fun querySkuDetailsAsync(skus: List<String>, skuType: ProductType, callBack: TokenCallback) {
        if (skus.isEmpty()) { // 无需 GP 查询
            callBack.onError(StateCodes.payState1())
            return
        }
        scope.launch {
            val skuDetailsResult = querySkuDetails(skus, skuType)
            skuDetailsResult?.let {
                val billingResult = skuDetailsResult.billingResult
                val skuDetailsList = skuDetailsResult.skuDetailsList
                Logger.logTrace("BillingManager# ", "querySkuDetailsList, result: " +
                        "${billingResult.responseCode}-${billingResult.debugMessage}, list $skuDetailsList")

                if (
                    !billingResult.isResponseOk()
                    || skuDetailsList == null
                    || skuDetailsList.isEmpty()
                ) {
                    callBack.onError(StateCodes.payState1())
                } else {
                    val skuDetailsListRes: MutableList<String> = mutableListOf()
                    skuDetailsList.forEach { skuItem ->
                        skuDetailsListRes.add(skuItem.originalJson)
                    }
                    callBack.onToken(skuDetailsListRes.toString())
                }
            } ?: run {
                callBack.onError(StateCodes.payState1())
            }
        }
    }

    /**
     * 重连
     */
    private fun reconnect() {
        if (isReady()) return
        scope.launch {
            delay(reconnectMillis)
            retryConnection()
        }
    }

    /**
     * 支付时的打印日志方法
     */
    internal fun log(important: Boolean, message: String) {
        if (important) {
            Logger.logDebug("BillingManager# ", message)
        } else {
            Logger.logVerbose("BillingManager# ", message)
        }
    }

    /**
     * Does nothing when CrashReporter is disabled. A serialization failure leaves dataJson empty,
     * so nothing is printed. Printing runs asynchronously on the shared scope.
     */
    internal fun reportEvent(event: String, orderId: String, orderStatus: String, detail: Map<String, String>) {
        if (!CrashReporter.isEnabled()) return
        var dataJson = ""
        try {
            val dataEvent = DataEvent(event, userId ?: "", orderId, orderStatus, System.currentTimeMillis(), detail)
            dataJson = toJsonWithType(dataEvent, DataEvent::class.java)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        if (dataJson.isNotEmpty()) {
            scope.launch { PurchaseUtils.printDataEvent(dataJson) }
        }
    }

    /**
     * When the client is ready, purchases are queried after 5000 ms. Otherwise it only retries the
     * connection, and no query is queued for when the client becomes ready.
     */
    fun onResume() {
        log(true, "onResume called, daley 5000ms query")
        if (isReady()) {
            scope.postDelayed(5000L) {
                queryPurchasesAsync()
            }
        } else {
            retryConnection()
        }
    }

    /**
     * 移除网络监听并释放 BillingClient
     */
    fun release(context: Context) {
        NetworkManager.getInstance(context).removeCallback(this)
        skuTradeMap.clear()
        launchSku = null
        userId = null

        if (isReady()) {
            billingClientState.value?.endConnection()
        }

        billingClientState.value = null
        scope.cancel()
    }

    companion object {
        @Volatile
        private var instance: BillingManager? = null

        fun getInstance(): BillingManager {
            return instance ?: synchronized(this) {
                instance ?: BillingManager().also { instance = it }
            }
        }
    }
}
