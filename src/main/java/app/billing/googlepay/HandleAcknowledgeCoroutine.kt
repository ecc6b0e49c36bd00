package app.billing.googlepay

import app.share.model.OrderStatus
import g.a.a.a.l_2

internal class HandleAcknowledgeCoroutine(
    private val billingManager: BillingManager, private val purchase: l_2
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        // join makes the state update finish before success is notified.
        billingManager.updatePurchaseStateFor(purchase, OrderStatus.DELIVERED).join()
        billingManager.notifySuccessFor(purchase)
    }
}
