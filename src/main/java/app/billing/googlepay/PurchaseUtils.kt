package app.billing.googlepay

import app.share.model.ProductType
import com.android.billingclient.api.Purchase

/**
 * Purchase steps called by BillingManager and the googlepay plugin; each one runs the coroutine
 * class of this package that holds its body, on the shared BillingManager.
 */
object PurchaseUtils {
    /** Consumes or acknowledges every purchase still open with the store. */
    suspend fun recover() = HandleUnConsumeCoroutine(BillingManager.getInstance())()

    /** Marks the local order CANCELLED. */
    suspend fun cancel(orderId: String) = PurchaseCancelCoroutine(orderId)()

    suspend fun onAcknowledged(purchase: Purchase) =
        HandleAcknowledgeCoroutine(BillingManager.getInstance(), purchase)()

    suspend fun onConsumed(purchase: Purchase) =
        HandleConsumeCoroutine(BillingManager.getInstance(), purchase)()

    suspend fun printDataEvent(json: String) =
        PrintDataEventCoroutine(json)()

    /** The ProductType whose ordinal is [type] (0 INAPP, 1 SUBS). */
    fun productTypeOf(type: Int): ProductType = ProductType.values()[type]
}
