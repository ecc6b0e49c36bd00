/*
 * Runs an in-app purchase: it creates an order on the server, hands it to the active channel or to
 * a fallback pay plugin, and confirms delivery of paid orders kept in the local database. pay()
 * inflates the progress dialog and then does its work on IO. InternalPayCallback receives the
 * channel result and either finishes or calls notifyServiceDeliver. The code that call returns
 * decides between closing the dialog and showing the retry button. The singleton's mutable state
 * is shared by all these paths: the dialog views, the last order and pay result kept for a retry,
 * and the canTry/tryCount pair that limits how often the OK button offers another attempt.
 */
package app.account.manager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.database.migration.DatabaseUtils
import app.image.network.HttpClient
import app.net.manager.HttpApi
import app.network.useragent.ClientInfo
import app.network.useragent.UserAgentInterceptor
import app.payment.ext.addCreateOrderParams
import app.payment.ext.callback.PayCallback
import app.payment.ext.channel.PayChannelType
import app.payment.ext.createOrder
import app.payment.ext.isProductBlank
import app.payment.ext.notifyServerChannelPayed
import app.payment.ext.saveChannelOrderId
import app.share.model.Order
import app.share.model.OrderResult
import app.share.model.OrderStatus
import app.share.model.Product
import app.share.model.ServerRegion
import app.share.model.SgResult
import app.utils.ClickGuard
import app.utils.DialogHelper
import app.utils.Logger
import app.utils.NetworkUtils
import g.e.a.a.b.config.SdkConfigKt.getAppName
import app.utils.getLayoutId
import app.utils.getString
import app.utils.printDebugStackTrace
import app.utils.toJson
import app.utils.toMap
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.project.R
import init.manager.InitManager
import init.manager.UrlConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import sdk.callback.PayLaunchListener
import g.e.a.a.c.callback.ResultCallback
import g.e.a.a.c.channel.ChannelManager
import sdk.config.IntegrationMode
import sdk.config.SdkInfo
import sdk.config.StateCodes
import sdk.plugin.base.PluginManager

/**
 * There is one shared instance, so a second pay() replaces the views, callback and retry state of
 * the first.
 */
class OrderPayManager {
    /**
     * Assigned in a coroutine posted to Main, so it is set only after initUI returns; every show
     * and dismiss goes through a safe call.
     */
    private var dialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var contentView: TextView? = null
    /**
     * Looked up once, when the singleton is built; the safe cast leaves it null when the plugin
     * under that key is missing or does not implement PayLaunchListener.
     */
    private val googlePayChannel = PluginManager.getInstance().getPlugin(PayChannelType.GOOGLE_PAY.key) as? PayLaunchListener
    private var singleOkButton: Button? = null
    private var retryButton: Button? = null

    private var callback: PayCallback? = null

    /**
     * The OK button offers another attempt only while canTry is true and tryCount is below 3;
     * notifyServiceDeliver sets it to 5 when no orders are stored, so the next OK press resets the
     * state and closes the dialog.
     */
    private var tryCount = 0
    private var canTry = false
    /**
     * Saved by InternalPayCallback.onSuccess before delivery starts, so a later retry from
     * RetryClickListener can still report the success to the app.
     */
    private var order: Order? = null
    private var payResult: Pair<Pair<Int, String>, Pair<Int, String>?>? = null

    companion object {
        private val instance = SingletonHolder.instance

        /**
         * Always returns the single instance created by SingletonHolder.
         */
        fun getInstance(): OrderPayManager {
            return instance
        }
    }

    /**
     * 结束支付弹框
     */
    private fun dismissPayDialog(scope: CoroutineScope) {
        // Clears the view references before dismissing, so later updates through the safe calls do
        // nothing until initUI inflates new views; the work runs in the caller's scope on Main.
        scope.launch(Dispatchers.Main) {
            progressBar = null
            contentView = null
            singleOkButton = null
            retryButton = null
            dialog?.dismiss()
        }
    }

    /**
     * Same teardown as dismissPayDialog, but on a fresh MainScope, for callers that have no
     * coroutine scope, such as click listeners and channel callbacks.
     */
    private fun dismissPayDialogAsync() {
        MainScope().launch {
            progressBar = null
            contentView = null
            singleOkButton = null
            retryButton = null
            dialog?.dismiss()
        }
    }

    /**
     * Inflates the layout by its resource name and keeps the views it needs; each call replaces
     * the views from the previous call, and the dialog itself is built later on Main.
     */
    private fun initUI(activity: Activity) {
        val layoutId = "omni_order_process_layout".getLayoutId(activity)
        val layout = activity.layoutInflater.inflate(layoutId, null)
        progressBar = layout.findViewById<View>(R.id.progress) as ProgressBar
        contentView = layout.findViewById<View>(R.id.content) as TextView
        singleOkButton = layout.findViewById<View>(R.id.single_ok_button) as Button
        retryButton = layout.findViewById<View>(R.id.retry) as Button
        CoroutineScope(Dispatchers.Main).launch {
            dialog = DialogHelper.createDialog(activity, layout)
        }
        singleOkButton?.setOnClickListener {
            // Example: with canTry true, presses one to three raise tryCount to 3 and each shows
            // the confirmation; the fourth press fails the check, resets the state and closes the
            // pay dialog.
            Logger.logDebug("OrderPayManager# ", "canTry:$canTry, tryCount:$tryCount ,${canTry && tryCount < 3}")
            if (canTry && tryCount < 3) {
                tryCount++
                DialogHelper.showConfirmDialog(
                    it.context, "omni_pay_twice_dialog_title".getString(it.context),
                    "omni_pay_twice_dialog_content".getString(it.context), DismissDialogClickListener)
            } else {
                resetPayStateInstance()
                dismissPayDialogAsync()
            }
        }
        retryButton?.setOnClickListener(RetryClickListener(activity))
    }

    /**
     * Wraps the app callback so that channel results pass through the dialog and delivery handling
     * before reaching the app.
     */
    private fun createInternalCallbackInstance(activity: Activity, callback: PayCallback, order: Order): ResultCallback {
        return InternalPayCallback(callback, order, activity)
    }

    /**
     * Returns 1 when a DELIVERED order was handled, 2 when notifying failed or no DELIVERED order
     * carried notify data (canTry set true), and 3 when the database holds no orders. The first
     * DELIVERED order with non-empty notifyJson decides the result, and the method returns on it.
     */
    private suspend fun notifyServiceDeliver(context: Context): Int {
        return withContext(Dispatchers.IO) {
            Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver start")
            val list = DatabaseUtils.getOrderDao(context).getAll()
            Logger.logDebug("OrderPayManager# ", "notifyServiceDeliver all-list: $list")
            // The dialog is shown on Main before the database is checked, so the user sees
            // progress or the result state in every case.
            showPayDialog(this)
            if (list.isNullOrEmpty()) {
                Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver database is null")
                tryCount = 5
                canTry = false // 记录一下本地不存在订单
                return@withContext 3
            }
            var deliverList = list.filter { it.orderStatus == OrderStatus.DELIVERED.name }
            if (deliverList.isEmpty()) {
                Logger.logDebug("OrderPayManager# ", "notifyServiceDeliver database update delay, retry Query DELIVERED-list ")
                // Re-reads the table once, after 100 ms, in case the status update has not been
                // written yet.
                delay(100)
                deliverList = DatabaseUtils.getOrderDao(context).getAll()!!.filter { it.orderStatus == OrderStatus.DELIVERED.name }
            }
            Logger.logDebug("OrderPayManager# ", "notifyServiceDeliver DELIVERED-list: $deliverList")
            for (i in deliverList) {
                Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver trade: $i")
                if (i.notifyJson.isNotEmpty()) {
                    // For this channel name, the notify data is stored as a channel order id and
                    // the order is marked COMPLETE if storing succeeds, instead of notifying the
                    // server.
                    if (SdkInfo.getChannelName() == "transsion") {
                        val result = saveChannelOrderId(i.notifyJson.toMap()!!)
                        Logger.logInfo("OrderPayManager# ",
                            "onResponseBody saveChannel result:$result")
                        if (result) {
                            // join suspends until the status update is written, so a following
                            // query no longer finds this order among the DELIVERED ones.
                            DatabaseUtils.updateTradeOrder(context, i.orderId, OrderStatus.COMPLETE, ";${OrderStatus.COMPLETE.name}")
                                .join()
                        }
                        return@withContext 1
                    } else {
                        val handleResult = notifyServerChannelPayed(i.notifyJson.toMap()!!)
                        Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver handleResult: $handleResult")
                        if (handleResult) {
                            // 后台通知成功，修改本地订单
                            DatabaseUtils.updateTradeOrder(context, i.orderId, OrderStatus.COMPLETE,
                                ";${OrderStatus.COMPLETE.name}")
                                .join()

                            Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver isDelivered true")
                            return@withContext 1
                        } else {
                            canTry = true // 记录一下后台通知失败，输出提示，展示重试按钮
                            Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver isDelivered false")
                            return@withContext 2
                        }
                    }
                }

            }
            // Reached when no DELIVERED order had notify data, including the case where the filter
            // was still empty after the re-query.
            Logger.logInfo("OrderPayManager# ", "notifyServiceDeliver withContext lost")
            canTry = true // 记录一下一直没进入通知后台，输出提示，展示重试按钮
            return@withContext 2
        }
    }

    /**
     * Rejected repeated clicks return before any state changes; otherwise the callback is stored
     * for the retry path and the views are inflated before the network check.
     */
    fun pay(activity: Activity, product: Product, callback: PayCallback) {
        if (ClickGuard.isRepeatedClick()) {
            Logger.logDebug("OrderPayManager# ", "isFastDoubleClick true, pay cancel.")
            return
        }

        this.callback = callback

        initUI(activity)
        Logger.logInfo("OrderPayManager# ", "start pay, product: $product ")
        if (!NetworkUtils.isConnected(activity)) {
            // Fails before any coroutine starts; the dialog was inflated but never shown.
            callback.onFailure(null, StateCodes.state400() to null)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            //step 1、create order
            Logger.logInfo("OrderPayManager# ", "start create order... ")
            val m = createOrder(activity, product)
            Logger.logInfo("OrderPayManager# ", "create code-is: ${m.first.first}, order-is: ${m.second}")
            // Codes 8010 and 2009 from the server map to their own failure states. Code -1 is the
            // default that the private createOrder keeps when it gets no usable response.
            if (m.first.first == 8010) {
                dismissPayDialog(this)
                Logger.logError("OrderPayManager# ", "pay fail, error code 200080")
                callback.onFailure(null, StateCodes.payState80() to m.first)
                return@launch
            }
            if (m.first.first == 2009) {
                dismissPayDialog(this)
                Logger.logError("OrderPayManager# ", "pay fail, error code 200081")
                callback.onFailure(null, StateCodes.payState81() to m.first)
                return@launch
            }
            val order = m.second
            if (m.first.first == -1 || order == null) {
                dismissPayDialog(this)
                Logger.logError("OrderPayManager# ", "pay fail, error code 200053")
                callback.onFailure(null, StateCodes.payState53() to m.first)
                return@launch
            }
            // With three arguments, this call resolves to the imported createOrder extension, not
            // to the private two-argument method below.
            createOrder(activity, order, product)
            Logger.logInfo("OrderPayManager# ", "create order success, start pay")
            // 判断有无三方支付
            val currentChannel = ChannelManager.getInstance().currentChannel
            // Channel choice: a channel that supports SINGLETON_PAY takes the payment itself. Any
            // other channel, or no channel at all, falls through to the fallback plugin, except
            // for INTEGRATED_PAY.
            if (currentChannel != null) {
                when {
                    // 有直接支付接口
                    currentChannel.isSupportedMethod(IntegrationMode.SINGLETON_PAY.name) -> {
                        Logger.logTrace("OrderPayManager# ", "pay: channel-pay, SINGLETON_PAY")
                        currentChannel.startPay(activity, product, order, createInternalCallbackInstance(activity, callback, order))
                    }
                    currentChannel.isSupportedMethod(IntegrationMode.INTEGRATED_PAY.name) -> {
                        Logger.logTrace("OrderPayManager# ", "pay: channel-pay, INTEGRATED_PAY")
                    }
                    // google pay
                    else -> {
                        // step 2、startPay
                        startPayChannel(activity, product, order, callback)
                    }
                }
            } else {
                // google pay
                // step 2、startPay
                startPayChannel(activity, product, order, callback)
            }
        }
    }

    /**
     * When the fallback plugin is missing, it fails with payState40 and passes along the order
     * that was already created.
     */
    private fun startPayChannel(activity: Activity, product: Product, order: Order, callback: PayCallback) {
        if (googlePayChannel == null) {
            Logger.logError("OrderPayManager# ", getAppName() + "SDK Pay Failed, Please check whether the payment plugin is configured in the [project_config.json] file.")
            callback.onFailure(order, StateCodes.payState40() to null)
        } else {
            // for google pay
            googlePayChannel.startPay(activity, product, order, createInternalCallbackInstance(activity, callback, order))
        }
    }

    /**
     * Initialises the current channel and the fallback plugin, each only if present, with the same
     * callback.
     */
    fun initPayChannels(context: Context, callback: ResultCallback) {
        // 支付初始化
        ChannelManager.getInstance().currentChannel?.initPay(context, callback)
        googlePayChannel?.initPay(context, callback)
    }

    /**
     * Returns the OK button to closing the dialog on the next press.
     */
    private fun resetPayStateInstance() {
        canTry = false
        tryCount = 0
    }

    /**
     * If the dialog has not been created yet, the safe call makes this do nothing.
     */
    private fun showPayDialog(scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            dialog?.show()
        }
    }

    /**
     * true shows the retry button and error text with the spinner hidden; false shows the spinner
     * and delivering text. It touches views, so callers post it to Main.
     */
    private fun updateRetryStateInstance(context: Context, boolean: Boolean) {
        if (boolean) {
            retryButton?.visibility = View.VISIBLE
            progressBar?.visibility = View.INVISIBLE
            contentView?.text = "omni_pay_network_error_try".getString(context)
        } else {
            retryButton?.visibility = View.INVISIBLE
            progressBar?.visibility = View.VISIBLE
            contentView?.text = "omni_pay_try_delivering".getString(context)
        }
    }

    private object SingletonHolder {
        val instance = OrderPayManager()
    }

    /**
     * Returns a (code, reason) pair with an order. A missing user returns payState56 at once. The
     * pair stays at -1/"unknown" with a null order when the region is not OMNI_EN or SG, the
     * product is blank, the request throws or fails, or the body cannot be parsed.
     */
    private suspend fun createOrder(context: Context, product: Product): Pair<Pair<Int, String>, Order?> {
        return withContext(Dispatchers.IO) {
            val user = DatabaseUtils.getUser(context) ?: return@withContext StateCodes.payState56() to null
            var pair = -1 to "unknown"
            var order: Order? = null
            val dataMap = mutableMapOf<String, Any>()
            when (InitManager.getInstance().platform) {
                ServerRegion.OMNI_EN, ServerRegion.SG -> {
                    if (isProductBlank(product)) {
                        Logger.logInfo("OrderPayManager# ",
                            "createOrder---> product has parameters empty,${product.toString()}")
                        return@withContext pair to order
                    }
                    dataMap.addCreateOrderParams(context, user, product)
                    val url = UrlConfig.getInstance().sdkUrl.pay.order
                    val params = ClientInfo.buildRequestParams(dataMap)
                    // Adds UserAgentInterceptor to the client built from this builder.
                    val interceptors = emptyList<Interceptor>() + UserAgentInterceptor()
                    val builder = HttpClient().newBuilder()
                    builder.setCustomUrl(url)
                    builder.addParams(params)
                    builder.addInterceptors(interceptors)
                    val httpClient = builder.build()
                    var sgResult: SgResult<OrderResult>? = null
                    try {
                        val api = httpClient.createRetrofit(httpClient.createOkHttpClient(httpClient.interceptors))
                            .create(HttpApi::class.java)
                        val response = api.postFields(httpClient.extraUrl, httpClient.params)
                        if (httpClient.isSuccessful(response)) {
                            val jsonData = response.body()?.string()
                            Logger.logVerbose(httpClient.logTag, "post-jsonData: $jsonData")
                            if (jsonData != null) {
                                // Parse errors are logged and give null, so the result falls back
                                // to the default pair.
                                sgResult = try {
                                    Gson().fromJson<SgResult<OrderResult>>(jsonData, OrderInfoTypeToken().type)
                                } catch (e: JsonSyntaxException) {
                                    Logger.logException("JsonUtils# ", e)
                                    null
                                } catch (e: Exception) {
                                    Logger.logException("JsonUtils# ", e)
                                    null
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Network exceptions are only printed; the default pair reaches the
                        // caller, and pay() reports it as payState53.
                        e.printDebugStackTrace()
                    }

                    Logger.logInfo("OrderPayManager# ", "createOrder sgResult：$sgResult")
                    if (sgResult != null) {
                        pair = sgResult.code to sgResult.reason
                        // Example: a response with the success code but no orderInfo gives the
                        // server's code and reason with a null order, which pay() also reports as
                        // payState53.
                        if (sgResult.code == StateCodes.state0().first) {
                            sgResult.result?.orderInfo?.let {
                                Logger.logVerbose("OrderPayManager# ", "orderInfo $it")
                                // A missing extInfo becomes an empty string instead of JSON.
                                order = Order(it.tradeNo, it.extInfo?.toJson() ?: "")
                            }
                        }
                    }
                }
                else -> {
                }
            }

            return@withContext pair to order
        }
    }

    /**
     * Switches the dialog to the in-progress state and runs delivery again. On 1 it resets, closes
     * the dialog and reports the saved order and result, but only if all three saved values are
     * present; otherwise it shows the retry state again.
     */
    inner class RetryClickListener(private val activity: Activity):View.OnClickListener {
        override fun onClick(view: View) {
            CoroutineScope(Dispatchers.IO).launch {
                launch(Dispatchers.Main) {
                    updateRetryStateInstance(view.context, false)
                }
                val code = notifyServiceDeliver(view.context)
                if (code == 1) {
                    resetPayStateInstance()
                    dismissPayDialog(this)
                    if (order != null && payResult != null && callback != null) {
                        callback!!.onSuccess(order!!, payResult!!)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        updateRetryStateInstance(activity, true)
                    }
                    showPayDialog(this)
                }
            }
        }
    }

    /**
     * Holds its own order and app callback, so results go to the purchase that started this
     * payment even if the shared fields change.
     */
    inner class InternalPayCallback(private val callback: PayCallback, private val order: Order, private val activity: Activity):ResultCallback {
        override fun onCancel() {
            resetPayStateInstance()
            // Only hidden, with its views kept: a delivery that follows still shows its state and
            // retry button on it.
            MainScope().launch { dialog?.dismiss() }
            callback.onStart()
        }

        /**
         * Errors always reset the retry state and tear the dialog down before the app hears of the
         * failure.
         */
        override fun onError(codeMsg: Pair<Pair<Int, String>, Pair<Int, String>?>) {
            resetPayStateInstance()
            dismissPayDialogAsync()
            callback.onFailure(order, codeMsg)
        }

        /**
         * isDelivered false finishes at once. true starts the delivery confirmation, and the app
         * hears of success only after notifyServiceDeliver returns 1.
         */
        override fun onSuccess(codeMsg: Pair<Pair<Int, String>, Pair<Int, String>?>, isDelivered: Boolean) {
            Logger.logDebug("OrderPayManager# ", "onSuccess: :$isDelivered")
            if (!isDelivered) {
                resetPayStateInstance()
                dismissPayDialogAsync()
                callback.onSuccess(order, codeMsg)
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    launch(Dispatchers.Main) {
                        contentView?.text = "omni_pay_delivering".getString(activity)
                    }
                    // Stored before the delivery call so that a retry after a failure can report
                    // this payment.
                    this@OrderPayManager.order = order
                    this@OrderPayManager.payResult = codeMsg
                    val code = notifyServiceDeliver(activity)
                    if (code == 1) {
                        Logger.logVerbose("OrderPayManager# ", "notifyServiceDeliver success")
                        resetPayStateInstance()
                        dismissPayDialog(this)
                        callback.onSuccess(order, codeMsg)
                    } else {
                        Logger.logVerbose("OrderPayManager# ", "notifyServiceDeliver fail, show try dialog")
                        launch(Dispatchers.Main) {
                            updateRetryStateInstance(activity, true)
                        }
                        showPayDialog(this)
                    }
                }
            }
        }
    }

    /**
     * Closes only the dialog it is attached to.
     */
    object DismissDialogClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * A concrete subclass keeps the generic type SgResult<OrderResult> available to Gson at
     * runtime.
     */
    private class OrderInfoTypeToken : TypeToken<SgResult<OrderResult>>()
}
