package app.billing.googlepay

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

internal class StartConnectionCoroutine(val billingManager: BillingManager) : suspend () -> Unit {
    override suspend fun invoke() {
        // A new client cancels connecting the previous one; sharing starts eagerly and replays the
        // latest result.
        billingManager.billingClientFlow.asStateFlow().transformLatest {
            ConnectionRetryFlow(this@StartConnectionCoroutine).createCollector(this, it)
        }.shareIn(billingManager.scope(), SharingStarted.Eagerly, 1)
            .collect(ConnectionResultCollector(this))
    }
}
