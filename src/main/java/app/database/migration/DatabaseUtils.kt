/*
 * Gives access to the SDKDatabase: the top-level functions hand out DAOs, read the current user on
 * the IO dispatcher, and update a stored trade order in a fire-and-forget IO coroutine. The
 * DatabaseUtils object forwards each call to the top-level function of the same name, so both call
 * styles share one implementation. getUser and updateTradeOrder log failures through
 * printDebugStackTrace instead of throwing them.
 */
package app.database.migration

import android.content.Context
import app.database.dao.OrderTradeDao
import app.database.dao.PayTradeDao
import app.share.model.AuthUser
import app.share.model.OrderStatus
import app.utils.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Any Exception or Error from opening the database or running the query is logged and turned into
 * null, so a caller cannot tell a failure from an absent user.
 */
suspend fun getUser(context: Context): AuthUser? {
    return withContext(Dispatchers.IO) {
        try {
            SDKDatabase.getDatabase(context).getUserDao().getCurrentUser()
        }
        catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        catch (e: Error) {
            printDebugStackTrace(e)
            null
        }
    }
}

/**
 * Unlike getUser, the DAO getters run on the caller's thread and let exceptions from opening the
 * database reach the caller.
 */
fun getOrderDao(context: Context): OrderTradeDao {
    return getDatabase(context).getOrderTradeDao()
}

fun getPayTradeDao(context: Context): PayTradeDao {
    return getDatabase(context).getPayTradeDao()
}

fun getDatabase(context: Context): SDKDatabase {
    return SDKDatabase.getDatabase(context)
}

/**
 * The write runs in a new IO scope and the Job is returned, so a caller that needs the update
 * finished must join it; an unknown orderId writes nothing.
 */
fun updateTradeOrder(context: Context, orderId: String, orderStatus: OrderStatus, orderEvent: String, payerOrderId: String = "", notifyJson: String = ""): Job {
    return CoroutineScope(Dispatchers.IO).launch {
        try {
            val dao = getOrderDao(context)
            val entity = dao.getByOrderId(orderId)
            if (entity != null) {
                entity.orderStatus = orderStatus.name
                // Events accumulate rather than replace, e.g. a stored "created" plus "paid"
                // becomes "created;paid".
                entity.orderEvent = entity.orderEvent + ";" + orderEvent
                // The empty defaults mean "leave as is", so this call can never clear notifyJson
                // or payerOrderId.
                if (notifyJson.isNotEmpty()) {
                    entity.notifyJson = notifyJson
                }
                if (payerOrderId.isNotEmpty()) {
                    entity.payerOrderId = payerOrderId
                }
                dao.update(entity)
            }

        }
        catch (e: Exception) {
            printDebugStackTrace(e)
        }
        catch (e: Error) {
            printDebugStackTrace(e)
        }
    }
}

/**
 * Object form of the functions above, for callers that write `DatabaseUtils.x(...)`.
 */
object DatabaseUtils {
    /**
     * The qualified names are needed because these members shadow the top-level functions, and an
     * unqualified call would recurse into itself.
     */
    suspend fun getUser(context: Context): AuthUser? = app.database.migration.getUser(context)

    fun getOrderDao(context: Context): OrderTradeDao = app.database.migration.getOrderDao(context)

    fun getPayTradeDao(context: Context): PayTradeDao = app.database.migration.getPayTradeDao(context)

    fun getDatabase(context: Context): SDKDatabase = app.database.migration.getDatabase(context)

    fun updateTradeOrder(context: Context, orderId: String, orderStatus: OrderStatus, orderEvent: String, payerOrderId: String = "", notifyJson: String = ""): Job =
        app.database.migration.updateTradeOrder(context, orderId, orderStatus, orderEvent, payerOrderId, notifyJson)
}
