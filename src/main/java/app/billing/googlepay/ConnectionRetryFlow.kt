/*
 * Starts a connection flow on the given client and forwards each result to the collector. When
 * that flow throws, it is collected again up to three more times, after a delay from
 * RetryConnectionCoroutine.
 */
package app.billing.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.retry

internal class ConnectionRetryFlow(val startConnection: StartConnectionCoroutine) {

    @OptIn(InternalCoroutinesApi::class)
    suspend fun collectTo(collector: FlowCollector<BillingResult>, billingClient: BillingClient?) {
        // A null client skips the whole chain, so nothing is emitted and the call returns at once.
        billingClient?.startConnectionFlow()?.retry(3L, RetryConnectionCoroutine(this))?.collect(collector)
    }

}
