package app.billing.googlepay

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * emit the billing client, asking for a new connection first when it is not ready
 */

internal class ReadyResultCoroutine(private val billingClient: BillingClient?, private val readyFlatMap: ReadyFlatMap) :
    suspend (FlowCollector<BillingClient?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BillingClient?>) {
            if (billingClient != null && billingClient.isReady) {
                collector.emit(billingClient)
            } else {
                // retryConnection runs before the same value is emitted, so collectors can still
                // receive null.
                readyFlatMap.billingManager.retryConnection()
                collector.emit(billingClient)
            }
    }
}
