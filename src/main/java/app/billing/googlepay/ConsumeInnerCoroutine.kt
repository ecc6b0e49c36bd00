package app.billing.googlepay

import app.share.model.OrderStatus
import sdk.config.StateCodes
import g.a.a.a.l_2

/**
 * mark a local un-consumed purchase as delivered and notify the purchase callback
 */
internal class ConsumeInnerCoroutine(
    private val outer: HandleUnConsumeCoroutine, private val purchase: l_2
) : suspend () -> Unit {
    override suspend fun invoke() {
            // join keeps the callback from firing before the DELIVERED update finishes.
            outer.billingManager.updatePurchaseStateFor(
                purchase, OrderStatus.DELIVERED
            )
                .join()
            // Nothing is reported when no purchase callback is set.
            outer.billingManager.getPurchaseCallback()?.onStart(
                Pair(
                    StateCodes.payState(),
                    StateCodes.payState()
                )
            )
    }
}
