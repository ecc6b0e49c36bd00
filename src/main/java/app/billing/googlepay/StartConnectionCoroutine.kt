/*
 * Keeps the billing connection going. Each new client state starts a retrying connection attempt
 * and cancels the one before it. The results are shared eagerly in the manager's scope, replaying
 * the last one, and handled by ConnectionResultCollector.
 */
package app.billing.googlepay

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

internal class StartConnectionCoroutine(val billingManager: BillingManager) : suspend () -> Unit {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke() {
        // Collecting a shared flow never completes, so invoke suspends until its coroutine is
        // cancelled.
        billingManager.billingClientState.asStateFlow().transformLatest {
            ConnectionRetryFlow(this@StartConnectionCoroutine).collectTo(this, it)
        }.shareIn(billingManager.scope, SharingStarted.Eagerly, 1)
            .collect(ConnectionResultCollector(this))
    }
}
