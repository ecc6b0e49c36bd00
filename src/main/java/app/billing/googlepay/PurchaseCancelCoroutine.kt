package app.billing.googlepay

import app.database.migration.DatabaseUtils
import app.utils.ContextManager
import app.share.model.OrderStatus

internal class PurchaseCancelCoroutine(
    private val orderId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Marks the local order with this id CANCELLED and waits for completion.
        DatabaseUtils.updateTradeOrder(
            ContextManager.getInstance().context, orderId,
            OrderStatus.CANCELLED, ";CANCELLED"
        ).join()
    }


}
