/*
 * Waits for the manager to have a ready billing client, then asks it for purchases left
 * un-consumed or unacknowledged. It logs and reports that list, then recovers each purchase in its
 * own coroutine.
 */
package app.billing.googlepay

import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * handle un-consumed purchases
 */
internal class HandleUnConsumeCoroutine(val billingManager: BillingManager) :
    suspend () -> Unit {
    override suspend fun invoke() {
        // first() suspends until the ready flow emits; a null client from it skips recovery
        // entirely.
        with(billingManager) { billingClientState.asStateFlow().filterNotNull().waitUntilReady() }
            .first()?.let { billingClient ->
                // here we consume un-consumed purchases
                billingClient.handleUnConsumeOrUnAcknowledge().first.run {
                    // Inside run, this is the first element of the returned pair, used as the
                    // success list.
                    billingManager.log(true, "handleUnConsumeOrUnAcknowledge, success list : $this")
                    billingManager.reportEvent(
                        "TAG-handleUnConsumeOrUnAcknowledge", "",
                        "", mapOf("successList" to toString())
                    )
                    // Each purchase is launched in the manager's scope, so invoke returns without
                    // waiting for any state update or callback.
                    forEach { purchase ->
                        billingManager.scope.launch {
                            ConsumeInnerCoroutine(this@HandleUnConsumeCoroutine, purchase)()
                        }
                    }
                }
            }
    }
}
