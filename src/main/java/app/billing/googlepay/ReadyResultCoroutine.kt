package app.billing.googlepay

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * emit the billing client, asking for a new connection first when it is not ready
 */

internal class ReadyResultCoroutine(private val result: BillingClient?, private val outer: ReadyFlatMap) :
    suspend (FlowCollector<BillingClient?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BillingClient?>) {
            if (result != null && result.isReady) {
                collector.emit(result)
            } else {
                // retryConnection runs before the same value is emitted, so collectors can still
                // receive null.
                outer.billingManager.retryConnection()
                collector.emit(result)
            }
    }
}
