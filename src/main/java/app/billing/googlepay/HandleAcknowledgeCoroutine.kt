/*
 * Marks an acknowledged purchase DELIVERED locally, waits for that update to finish, and only then
 * reports success for it through the manager.
 */
package app.billing.googlepay

import app.share.model.OrderStatus
import com.android.billingclient.api.Purchase

internal class HandleAcknowledgeCoroutine(
    private val billingManager: BillingManager, private val purchase: Purchase
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        billingManager.updateProcessState(purchase, OrderStatus.DELIVERED).join()
        billingManager.notifySuccess(purchase)
    }
}
