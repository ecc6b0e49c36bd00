/*
 * Streams results for one billing client to a collector, retrying failed attempts and bounding all
 * attempts together by resultMillis.
 */
package app.billing.googlepay

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

class ReadyFlatMap(
    val billingManager: BillingManager,
    private val readyMillis: Long,
    private val resultMillis: Long
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend fun collectTo(collector: FlowCollector<BillingClient?>, billingClient: BillingClient) {
        val resultFlow = flow(ReadyResultCoroutine(billingClient, this))
        // Retry up to three times, waiting readyMillis before each retry.
        val timedFlow = resultFlow.retry(3) { ReadyTimeoutResult(readyMillis)() }
        // The pauses count against this limit too: with readyMillis 1000, three retries spend 3000
        // ms of resultMillis waiting.
        val readyFlow = flow { ReadyCollector(timedFlow, resultMillis).collectTo(this) }
        readyFlow.collect(collector)
    }
}
