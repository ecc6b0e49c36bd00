/*
 * Recovers one purchase that was left un-consumed. It first waits until the local order state is
 * set to DELIVERED, then reports success to the manager's callback, if one is set, with the same
 * state code twice and true.
 */
package app.billing.googlepay

import app.share.model.OrderStatus
import sdk.config.StateCodes
import com.android.billingclient.api.Purchase

/**
 * mark a local un-consumed purchase as delivered and notify the purchase callback
 */
internal class ConsumeInnerCoroutine(
    private val recovery: HandleUnConsumeCoroutine, private val purchase: Purchase
) : suspend () -> Unit {
    override suspend fun invoke() {
            // The join makes the callback run only after the state update job has finished.
            recovery.billingManager.updateProcessState(
                purchase, OrderStatus.DELIVERED
            )
                .join()
            recovery.billingManager.callback?.onSuccess(
                Pair(
                    StateCodes.payState0(),
                    StateCodes.payState0()
                ), true
            )
    }
}
