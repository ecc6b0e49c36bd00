package app.database.dao

import app.share.model.OrderTrade

/**
 * Suspend functions: on the JVM each call takes a Continuation and returns Object, either the
 * result or a suspension marker (the form OrderTradeDaoImpl implements).
 */
interface OrderTradeDao {
    suspend fun insert(entity: OrderTrade)

    suspend fun update(entity: OrderTrade)

    suspend fun getAll(): List<OrderTrade>

    /**
     * Resolves to null when no row has that orderId.
     */
    suspend fun getByOrderId(orderId: String): OrderTrade?
}
