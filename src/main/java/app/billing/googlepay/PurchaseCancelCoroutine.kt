package app.billing.googlepay

import app.core.CoreManager
import app.share.database.updateTradeOrder
import app.share.model.OrderStatus

internal class PurchaseCancelCoroutine(
    private val purchaseToken: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Marks the current user's order for this token CANCELLED and waits for completion.
        updateTradeOrder(
            CoreManager.getInstance().userId(), purchaseToken,
            OrderStatus.CANCELLED, ";CANCELLED"
        ).join()
    }


}
