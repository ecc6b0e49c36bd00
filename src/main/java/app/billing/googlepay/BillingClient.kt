/*
 * Wraps the Play Billing client's callback-based calls in suspend functions and a connection Flow,
 * so coroutines can await billing results directly. Each wrapper builds its params, starts the
 * client call and resumes the suspended coroutine with whatever its listener receives.
 * handleUnConsumeOrUnAcknowledge chains the query, consume and acknowledge wrappers to settle
 * pending purchases, and the response-code helpers classify the BillingResult values it gets back.
 * ProductType is mapped to the client's sku type string before any query or sku lookup.
 */
package app.billing.googlepay

import app.share.model.ProductType
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import app.utils.toMap
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Takes the client as a plain parameter rather than a receiver, and builds the acknowledge params
 * from the purchase token alone.
 */
internal suspend fun acknowledgePurchase(
    client: BillingClient,
    purchase: Purchase
): BillingResult {
    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().apply {
        setPurchaseToken(purchase.purchaseToken)
    }.build()

    return client.acknowledgeAsync(acknowledgePurchaseParams)
}

/**
 * Suspends until the acknowledge listener fires, then resumes with that single BillingResult.
 */
internal suspend fun BillingClient.acknowledgeAsync(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { continuation ->
        acknowledgePurchase(
            params,
            AcknowledgePurchaseResponseListener { billingResult ->
                continuation.resume(billingResult)
            }
        )
    }


/**
 * Returns only the BillingResult of the consume, discarding the purchase token that ConsumeResult
 * also carries.
 */
internal suspend fun BillingClient.consumePurchase(
    purchase: Purchase
): BillingResult {
    val consumeParams = ConsumeParams.newBuilder().apply {
        setPurchaseToken(purchase.purchaseToken)
    }.build()

    return consumeAsync(consumeParams).billingResult
}

internal suspend fun BillingClient.consumeAsync(
    params: ConsumeParams
): ConsumeResult {
    // The inner consumeAsync passes a listener, so it resolves to the client's two-argument
    // overload rather than recursing into this extension.
    return suspendCancellableCoroutine { continuation ->
        consumeAsync(params, ConsumeResponseListener { billingResult, purchaseToken ->
            continuation.resume(
                ConsumeResult(billingResult, purchaseToken)
            )
        })
    }
}


/**
 * For <br/>
 * 1) consume InApp With Consumable <br/>
 * 2) acknowledgePurchase Subscription
 *
 * Returns the purchases handled successfully and those that failed.
 * */
internal suspend fun BillingClient.handleUnConsumeOrUnAcknowledge():
        Pair<List<Purchase>, List<Purchase>> {
    // Both queries finish, one after the other, before any purchase is consumed or acknowledged.
    val responseInApp = queryPurchasesAsync(BillingClient.SkuType.INAPP)
    val responseSub = queryPurchasesAsync(BillingClient.SkuType.SUBS)

    val successPurchases = arrayListOf<Purchase>()
    val failedPurchases = arrayListOf<Purchase>()

    // When a query result is not OK, its purchases are skipped and appear in neither returned
    // list.
    if (responseInApp.billingResult.isResponseOk()) {
        // Every in-app purchase returned is consumed; for example, three purchases with one failed
        // consume yield two successes and one failure.
        responseInApp.purchasesList.forEach { purchase ->
            if (consumePurchase(purchase).isResponseOk()) {
                successPurchases.add(purchase)
            } else {
                failedPurchases.add(purchase)
            }
        }
    }

    if (responseSub.billingResult.isResponseOk()) {
        responseSub.purchasesList.forEach { purchase ->
            if (purchase.isAcknowledged.not()) {
                if (acknowledgePurchase(this, purchase).isResponseOk()) {
                    successPurchases.add(purchase)
                } else {
                    failedPurchases.add(purchase)
                }
            }
        }
    }

    // The first list holds purchases handled successfully and the second holds those whose consume
    // or acknowledge failed.
    return Pair(successPurchases, failedPurchases)
}

/**
 * These helpers compare only the response code and ignore the debug message.
 */
fun BillingResult.isResponseOk() = (responseCode == BillingClient.BillingResponseCode.OK)
internal fun BillingResult.userCanceled() = (responseCode == BillingClient.BillingResponseCode.USER_CANCELED)
internal fun BillingResult.disconnected() = (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
internal fun BillingResult.error() = (responseCode == BillingClient.BillingResponseCode.ERROR)
internal fun BillingResult.unconsumed() = (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)


/**
 * The local order id, which launchBillingFlow sent as the obfuscated account id; null when the
 * purchase carries none.
 */
internal fun getOrderIdFromPurchase(purchase: Purchase): String? =
    purchase.accountIdentifiers?.obfuscatedAccountId

/**
 * The purchase's original JSON as a map (the notify data sent to the server).
 */
internal fun Purchase.getPurchaseJson(): Map<String, Any?> = originalJson.toMap()

/**
 * True only when the subscriptions feature check returns an OK code.
 */
internal fun BillingClient.isSubSupported(): Boolean =
    isFeatureSupported("subscriptions").isResponseOk()



/**
 * Queries the purchases of the given product type.
 */
internal suspend fun BillingClient.queryPurchases(
    type: ProductType
): PurchasesResult {
    // Converts the app's ProductType to the client's sku type string, then delegates to the
    // string-typed query.
    return queryPurchasesAsync(type.toBillingClientSkuType())
}

internal suspend fun BillingClient.queryPurchasesAsync(
    @BillingClient.SkuType skuType: String
): PurchasesResult {
    // Passing a callback lambda resolves to the client's own queryPurchasesAsync, whose result and
    // purchase list are packed into a PurchasesResult.
    return suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(skuType) { billingResult, purchases ->
            continuation.resume(PurchasesResult(billingResult, purchases))
        }
    }
}

internal suspend fun BillingClient.querySkuDetailsAsync(
    params: SkuDetailsParams
): SkuDetailsResult {
    // As with the purchase query, the callback's result and details are packed into one
    // SkuDetailsResult.
    return suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { billingResult, productDetails ->
            continuation.resume(SkuDetailsResult(billingResult, productDetails))
        }
    }
}

internal suspend fun BillingClient.querySkuDetails(
    skus: List<String>,
    type: ProductType
): SkuDetailsResult =
    querySkuDetailsAsync(
        SkuDetailsParams.newBuilder().apply {
            setSkusList(skus)
            setType(type.toBillingClientSkuType())
        }.build()
    )



/**
 * Start a client connection that will emit to
 * the resulting Flow when connection state changes.
 */
internal fun BillingClient.startConnectionFlow(): Flow<BillingResult> =
    channelFlow {
        // The listener holds this ProducerScope, so setup and disconnect callbacks become
        // emissions, and the flow stays open until its collector stops.
        startConnection(
            StartConnectionListener(this)
        )

        /**
         * Suspends while the channel stays open; nothing is done
         * when it closes.
         */
        awaitClose(StartConnectionNoOp)
    }


/**
 * Exhaustive over both ProductType values, so adding a value requires a new branch here.
 */
internal fun ProductType.toBillingClientSkuType(): String = when (this) {
    ProductType.INAPP -> BillingClient.SkuType.INAPP
    ProductType.SUBS -> BillingClient.SkuType.SUBS
}
