/*
 * Robolectric tests drive purchases through SdkFacade against the test server and a BillingClient
 * whose launched flows can be switched to paid, then check the callback log, the Room order rows
 * and the server's status for each order. setUp rebuilds shared state before every test: the test
 * SDK, a cleared BillingManager singleton, the click guard, and a fresh activity whose restored
 * state connects billing. buy is the common path: it clears the log, starts a purchase, waits for
 * the first callback and returns the newest order row. missNotice and missDelivery point the
 * delivery notice at an unreachable URL so a paid order stalls at a retry dialog. Later tests
 * resolve that stall with the retry button, PayTradeWorker or ConsumeWorker.
 */
package app.account.manager

import account.dialog.UserRepository
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.billing.googlepay.BillingManager
import app.callback.OrderCallback
import app.database.migration.DatabaseUtils
import app.model.Product
import app.model.SkuType
import app.sdk.facade.SdkFacade
import app.share.model.OrderStatus
import app.share.model.OrderTrade
import app.share.model.TradeType
import app.utils.ClickGuard
import com.velberia.shiyou.omnisdk.project.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.velberia.shiyou.omnisdk.api.entity.Order
import com.velberia.shiyou.omnisdk.project.worker.ConsumeWorker
import com.velberia.shiyou.omnisdk.project.worker.PayTradeWorker
import g.e.a.a.c.callback.TokenCallback
import init.manager.UrlConfig
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import sdk.config.StateCodes
import testsupport.GuestLogin
import testsupport.TestSdk.waitFor
import testsupport.TestSdk
import java.util.UUID
import java.util.concurrent.Executors

/** Purchase, redelivery (PayTradeWorker, ConsumeWorker) and product details, through SdkFacade. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private lateinit var activity: Activity
    /**
     * Callback log in arrival order; buy clears it and waits until it is non-empty, so tests
     * compare whole lists.
     */
    private val events = mutableListOf<String>()
    /**
     * Turns each callback into one string: success gives the order id and the first code; failure
     * gives the nullable order id, the first code and the second code, for example "failure null
     * <first> 8010".
     */
    private val callback = object : OrderCallback {
        override fun onPaySuccess(order: Order, codes: Pair<Pair<Int, String>, Pair<Int, String>>) { events += "success ${order.orderId} ${codes.first.first}" }
        override fun onPayFailure(order: Order?, codes: Pair<Pair<Int, String>, Pair<Int, String>>) { events += "failure ${order?.orderId} ${codes.first.first} ${codes.second?.first}" }
        override fun onFinish() { events += "finish" }
    }

    @Before
    fun setUp() {
        TestSdk.start()
        // BillingManager lives as long as the JVM and release() cancels its scope for good: each test starts a fresh one.
        BillingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Resets the guard's last click time so the purchase call is not taken for a repeated
        // click; buy and missDelivery reset it again before each purchase.
        ClickGuard.lastClickTime = 0
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SdkFacade.getInstance().onRestoreInstanceState(activity, null) // the game's activity hands over its state: billing connects
    }

    @After
    fun tearDown() = BillingClient.setTestPurchasesPaid(false)

    /**
     * Waits only for the first callback, so later writes may still be in flight; returns the row
     * with the greatest timestamp, or null when there are no rows.
     */
    private fun buy(sku: String, item: Product = product(sku)): OrderTrade? {
        ClickGuard.lastClickTime = 0
        events.clear()
        SdkFacade.getInstance().purchase(activity, item, callback)
        waitFor { events.isNotEmpty() }
        return orderRows().maxByOrNull { it.timestamp }
    }

    /**
     * Reads all order rows through the DAO's suspending getAll, blocking the test thread.
     */
    private fun orderRows() = runBlocking { DatabaseUtils.getOrderDao(activity).getAll() }

    @Test
    fun unpaidPurchaseEndsCancelled() {
        loginGuest()
        val row = buy("gem_100")!!
        // An unpaid store flow answers with onFinish alone, neither success nor failure.
        assertEquals(listOf("finish"), events)
        // The billing manager writes CANCELLED in a coroutine of its own, beside the callback.
        assertTrue(waitFor { orderRows().first { it.orderId == row.orderId }.orderStatus == OrderStatus.CANCELLED.name })
        // The cancel stays local: the server keeps the order at created.
        assertEquals("created", TestSdk.server.orderStatus(row.orderId))
    }

    @Test
    fun paidPurchaseIsConsumedNotifiedAndCompleted() {
        loginGuest()
        // From here on the test store completes every launched flow as paid, until tearDown.
        BillingClient.setTestPurchasesPaid(true)
        // One Product instance is reused, so the second buy carries the same cp order id; a fresh
        // product(...) would get a new nanoTime id.
        val gems = product("gem_500")
        val row = buy("gem_500", gems)!!
        assertEquals(listOf("success ${row.orderId} ${StateCodes.state0().first}"), events)
        // COMPLETE is written after the success callback, so the test waits for it before reading
        // the row.
        waitFor { orderRows().first { it.orderId == row.orderId }.orderStatus == OrderStatus.COMPLETE.name }
        val done = orderRows().first { it.orderId == row.orderId }
        assertEquals(OrderStatus.COMPLETE.name, done.orderStatus)
        // The row holds the store's payer order id and the notify JSON, which includes the SDK
        // order id.
        assertTrue(done.payerOrderId.startsWith("order-") && done.notifyJson.contains(row.orderId))
        assertEquals("paid", TestSdk.server.orderStatus(row.orderId))
        buy("gem_500", gems) // the game's order is paid already: the server refuses a second one
        assertEquals(listOf("failure null ${StateCodes.payState80().first} 8010"), events)
    }

    /** Runs [deliver] while delivery notices do not reach the server, until the dialog offers a retry. */
    private fun missNotice(deliver: () -> Unit) {
        // Kept so finally can restore the config even when deliver or waitFor throws.
        val urls = UrlConfig.getInstance().sdkUrl
        // Only the pay notify endpoint changes, through data-class copy, to a path on the same
        // test server.
        UrlConfig.getInstance().sdkUrl = urls.copy(pay = urls.pay.copy(channelPayNotify = TestSdk.server.baseUrl() + "unreachable"))
        try {
            deliver()
            // Waits until the latest dialog's retry button is visible, which is how the stalled
            // notice is detected.
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.retry)?.visibility == View.VISIBLE }
        } finally {
            UrlConfig.getInstance().sdkUrl = urls
        }
        // Checked after the URL is restored, so a retry the caller presses later goes to the
        // working endpoint.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.omni_pay_network_error_try), dialog.findViewById<TextView>(R.id.content).text)
        assertEquals(emptyList<String>(), events) // the game still waits
    }

    /** A paid purchase whose delivery notice does not reach the server: the row stays DELIVERED, the dialog offers a retry. */
    private fun missDelivery(sku: String): OrderTrade {
        // Paid, so the store flow succeeds and only the server notice fails.
        BillingClient.setTestPurchasesPaid(true)
        missNotice {
            ClickGuard.lastClickTime = 0
            events.clear()
            SdkFacade.getInstance().purchase(activity, product(sku), callback)
        }
        // Found by status, not timestamp: the stalled purchase is the row left DELIVERED.
        val row = orderRows().first { it.orderStatus == OrderStatus.DELIVERED.name }
        // The store took the payment but the server never heard of it.
        assertEquals("created", TestSdk.server.orderStatus(row.orderId))
        return row
    }

    @Test
    fun theRetryButtonDeliversWhatTheServerMissed() {
        loginGuest()
        val missed = missDelivery("gem_300")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.single_ok_button).performClick() // closing before delivery: the SDK warns first
        assertEquals(activity.getString(R.string.omni_pay_twice_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The dialog is still open after the warning, and the URL is restored, so this retry
        // reaches the server.
        dialog.findViewById<View>(R.id.retry).performClick()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("success ${missed.orderId} ${StateCodes.state0().first}"), events)
        assertEquals(OrderStatus.COMPLETE.name, orderRows().first { it.orderId == missed.orderId }.orderStatus)
        assertEquals("paid", TestSdk.server.orderStatus(missed.orderId))
    }

    @Test
    fun theWorkerDeliversWhatTheServerMissed() {
        loginGuest()
        // A trade an older SDK left in pay_trade, still to be notified (nothing in this SDK writes that table).
        val legacy = buy("gem_100")!!.orderId
        DatabaseUtils.getDatabase(activity).openHelper.writableDatabase.execSQL(
            "INSERT INTO pay_trade (orderId, notifyJson, payStatus) VALUES (?, ?, ?)",
            arrayOf(legacy, "{\"obfuscatedAccountId\":\"$legacy\"}", TradeType.NOTIFY.ordinal))
        val missed = missDelivery("gem_900")

        // doWork is called directly with hand-built parameters, outside WorkManager, and must
        // handle both the pay_trade row and the DELIVERED order.
        val result = runBlocking { PayTradeWorker(activity, workerParameters()).doWork() }
        assertEquals(ListenableWorker.Result.success(), result)
        waitFor { orderRows().first { it.orderId == missed.orderId }.orderStatus == OrderStatus.COMPLETE.name } // written after doWork returns
        assertEquals(OrderStatus.COMPLETE.name, orderRows().first { it.orderId == missed.orderId }.orderStatus)
        assertEquals("paid", TestSdk.server.orderStatus(missed.orderId))
        assertEquals("paid", TestSdk.server.orderStatus(legacy))
        // Once both orders are paid, pay_trade is left empty.
        assertTrue(runBlocking { DatabaseUtils.getPayTradeDao(activity).getAll() }.isEmpty())
    }

    @Test
    fun consumeWorkerRecoversAPurchaseTheStoreStillHolds() {
        // The user's cpUid is reused below as the store purchase's profile id.
        val user = loginGuest()
        val row = buy("gem_700")!! // the player cancels in the app ...
        // ... and pays the same order while the app is not listening (the store keeps it unconsumed)
        val store = BillingClient.newBuilder(activity).setListener { _, _ -> }.enablePendingPurchases().build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        var details: SkuDetails? = null
        waitFor { store.isReady }
        // Asks for gem_700 as an in-app SKU and keeps the first result.
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(listOf("gem_700")).setType("inapp").build()) { _, list -> details = list!![0] }
        waitFor { details != null }
        BillingClient.setTestPurchasesPaid(true)
        // Tags the purchase with the cancelled row's order id and the player's cpUid; the
        // recovered success at the end names that same order id.
        store.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details!!)
            .setObfuscatedAccountId(row.orderId).setObfuscatedProfileId(user.cpUid).build())
        // Lets the flow finish, then clears the log so only the recovery's callback counts.
        TestSdk.idle()
        events.clear()

        // The cancel hid the purchase dialog; a recovered delivery that misses the server shows it again with a retry.
        missNotice { assertEquals(ListenableWorker.Result.success(), runBlocking { ConsumeWorker(activity, workerParameters()).doWork() }) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry).performClick()
        waitFor { events.isNotEmpty() }
        // Delivered through the last purchase's callback, as a recovered order (payState0).
        assertEquals(listOf("success ${row.orderId} ${StateCodes.payState0().first}"), events)
        assertEquals(OrderStatus.COMPLETE.name, orderRows().first { it.orderId == row.orderId }.orderStatus)
        assertEquals("paid", TestSdk.server.orderStatus(row.orderId))
    }

    @Test
    fun productDetailsComeBackAsJson() {
        // Holds the token string or the error pair, whichever callback fires.
        var answer: Any? = null
        val tokens = object : TokenCallback {
            override fun onError(error: Pair<Int, String>) { answer = error }
            override fun onToken(token: String) { answer = token }
        }
        // The id list and 0 go through invokeMethod's trailing arguments; a success answers with a
        // JSON array string.
        SdkFacade.getInstance().invokeMethod("querySkuDetailsList", listOf("gem_100", "gem_500"), 0, tokens)
        waitFor { answer != null }
        val details = JSONArray(answer as String)
        // Product ids come back in the order they were asked for.
        assertEquals(listOf("gem_100", "gem_500"), (0 until details.length()).map { details.getJSONObject(it).getString("productId") })
        assertEquals("inapp", details.getJSONObject(0).getString("type"))
        answer = null
        SdkFacade.getInstance().invokeMethod("querySkuDetailsList", emptyList<String>(), 0, tokens)
        // Asserted without waitFor: an empty id list is refused at once with payState1.
        assertEquals(StateCodes.payState1(), answer)
    }

    @Test
    fun offlineOrWithoutUserThePurchaseFails() {
        loginGuest()
        // Shadow of the connectivity manager; the current network is kept so it can be put back
        // after the offline check.
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, the purchase fails with state400 and carries no order.
        connectivity.setActiveNetworkInfo(null)
        buy("gem_100")
        assertEquals(listOf("failure null ${StateCodes.state400().first} null"), events)
        connectivity.setActiveNetworkInfo(network)

        runBlocking { UserRepository().clearLoggedInState() } // nobody is logged in any more
        // Counting rows before and after shows that a purchase with nobody logged in writes no
        // order row.
        val rowsBefore = orderRows().size
        buy("gem_100")
        assertEquals(listOf("failure null ${StateCodes.payState53().first} ${StateCodes.payState56().first}"), events)
        assertEquals(rowsBefore, orderRows().size)
    }

    companion object {
        /**
         * Each call gets a new cp order id from System.nanoTime, so separate calls count as
         * separate game orders; everything else is a fixed INAPP item at 0.99 USD.
         */
        fun product(id: String) = Product(SkuType.INAPP, id, "Gems", "A bag of gems", 0.99, 0.99, "USD", "s1", "r1", "cp-" + System.nanoTime(), "", "{}")

        fun loginGuest() = GuestLogin.login()

        /**
         * Built by hand so doWork can run without WorkManager: empty input, run attempt 0, fresh
         * single-thread executors, and progress and foreground updaters that throw if the worker
         * calls them.
         */
        fun workerParameters() = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
    }
}
