package example

import app.callback.OrderCallback
import app.database.migration.DatabaseUtils
import app.model.Product
import app.model.SkuType
import app.sdk.facade.SdkFacade
import com.velberia.shiyou.omnisdk.api.entity.Order
import g.e.a.a.c.callback.TokenCallback
import kotlinx.coroutines.runBlocking
import testsupport.GuestLogin
import testsupport.TestSdk

/** The game sells two products (the stand-in store answers unpaid) and asks the store for their details. */
object PurchaseScene {
    fun run(activity: ExampleGameActivity) {
        val sdk = SdkFacade.getInstance()
        val user = runBlocking { DatabaseUtils.getUser(activity) } ?: GuestLogin.login()
        println("[game] buying as player ${user.cpUid}")
        for ((sku, desc) in listOf("gem_100" to "100 gems", "starter_pack" to "Starter pack")) {
            Thread.sleep(1300) // the player taps a moment after the last tap (the SDK ignores taps within 1.2 s)
            var done = false
            sdk.purchase(activity, Product(SkuType.INAPP, sku, desc, desc, 0.99, 0.99, "USD", "s1", "role-7",
                "cp-$sku-${System.currentTimeMillis()}", "", "{}"), object : OrderCallback {
                override fun onPaySuccess(order: Order, codes: Pair<Pair<Int, String>, Pair<Int, String>>) { println("[game] purchase($sku) onPaySuccess ${order.orderId} $codes"); done = true }
                override fun onPayFailure(order: Order?, codes: Pair<Pair<Int, String>, Pair<Int, String>>) { println("[game] purchase($sku) onPayFailure ${order?.orderId} $codes"); done = true }
                override fun onFinish() { println("[game] purchase($sku) onFinish (not paid)"); done = true }
            })
            TestSdk.waitFor { done }
            // The SDK writes the order's end state in a coroutine of its own, beside the callback.
            val last = { runBlocking { DatabaseUtils.getOrderDao(activity).getAll() }.maxByOrNull { it.timestamp } }
            TestSdk.waitFor { last()?.orderStatus != "OPEN" }
            last()?.let { println("[game] order ${it.orderId} is ${it.orderStatus} on the device") }
        }
        var answered = false
        sdk.invokeMethod("querySkuDetailsList", listOf("gem_100", "starter_pack"), 0, object : TokenCallback {
            override fun onToken(token: String) { println("[game] querySkuDetailsList onToken $token"); answered = true }
            override fun onError(error: Pair<Int, String>) { println("[game] querySkuDetailsList onError $error"); answered = true }
        })
        TestSdk.waitFor { answered }
    }
}
