/*
 * Records a consumed purchase as DELIVERED and joins the update job, so notifySuccess runs only
 * after the local state is written.
 */
package app.billing.googlepay

import app.share.model.OrderStatus
import com.android.billingclient.api.Purchase

internal class HandleConsumeCoroutine(
    private val billingManager: BillingManager,
    private val purchase: Purchase
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        billingManager.updateProcessState(purchase, OrderStatus.DELIVERED).join()
        billingManager.notifySuccess(purchase)
    }
}
