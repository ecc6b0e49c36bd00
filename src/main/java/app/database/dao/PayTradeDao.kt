/*
 * Suspend functions over PayTrade records: deleting one and listing all.
 */
package app.database.dao

import app.share.model.PayTrade

interface PayTradeDao {
    suspend fun delete(entity: PayTrade)

    suspend fun getAll(): List<PayTrade>
}
