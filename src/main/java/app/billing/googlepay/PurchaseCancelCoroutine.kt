package app.billing.googlepay

import app.database.migration.DatabaseUtils
import app.utils.ContextManager
import app.share.model.OrderStatus

internal class PurchaseCancelCoroutine(
    private val purchaseToken: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Marks the local order with this id CANCELLED and waits for completion.
        DatabaseUtils.updateTradeOrder(
            ContextManager.getInstance().context, purchaseToken,
            OrderStatus.CANCELLED, ";CANCELLED"
        ).join()
    }


}
