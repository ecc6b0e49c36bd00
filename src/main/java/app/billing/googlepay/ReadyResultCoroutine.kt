package app.billing.googlepay

import g.a.a.a.d
import kotlinx.coroutines.flow.FlowCollector

/**
 * emit the billing client, asking for a new connection first when it is not ready
 */

internal class ReadyResultCoroutine(private val result: d?, private val outer: ReadyFlatMap) :
    suspend (FlowCollector<d?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<d?>) {
            if (result != null && result.e()) {
                collector.emit(result)
            } else {
                // retryConnection runs before the same value is emitted, so collectors can still
                // receive null.
                outer.billingManager.retryConnection()
                collector.emit(result)
            }
    }
}
