/*
 * Forwards every value from a flow to a collector, failing once the whole collection runs longer
 * than resultMillis.
 */
package app.billing.googlepay

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadyCollector(private val source: Flow<BillingClient?>, private val resultMillis: Long) {
    suspend fun collectTo(collector: FlowCollector<BillingClient?>) {
        // The limit covers the entire collection, not each value; when it passes, withTimeout
        // throws TimeoutCancellationException to the caller.
        withTimeout(resultMillis) { source.collect { collector.emit(it) } }
    }
}
