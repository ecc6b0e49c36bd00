/*
 * Background job that replays stored payment notifications on the IO dispatcher. It reads every
 * saved PayTrade, re-sends those whose payStatus equals the NOTIFY ordinal, then runs
 * workerNotifyDeliver. notifyServer deletes a trade only when the server call returns true, so
 * trades that are not accepted stay stored for a later run. The job always returns success.
 */
package com.velberia.shiyou.omnisdk.project.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.database.migration.DatabaseUtils
import app.payment.ext.notifyServerChannelPayed
import app.payment.ext.workerNotifyDeliver
import app.share.model.PayTrade
import app.share.model.TradeType
import app.utils.Logger
import app.utils.toMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayTradeWorker(private val context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    private val tag = "PayTradeWorker# "

    override suspend fun doWork(): Result {
        Logger.logTrace(tag, "doWork start time ${System.currentTimeMillis()}")
        withContext(Dispatchers.IO) {
            val list = DatabaseUtils.getPayTradeDao(context).getAll()
            // A null list from the DAO is logged as size 0, and the loop is skipped.
            Logger.logTrace(tag, "doWork dao-list size ${list?.size ?: 0}")
            list?.forEach {
                // Status is compared as an enum ordinal, so reordering TradeType would change
                // which rows match.
                if (it.payStatus == TradeType.NOTIFY.ordinal) {
                    notifyServer(tag, it)
                }
            }
            // Runs after the loop even when the list is empty or null.
            workerNotifyDeliver(context,tag)
        }
        Logger.logTrace(tag, "doWork end time ${System.currentTimeMillis()}")

        return Result.success()
    }

    // Sends the stored notify payload to the server; the trade is removed only when the server accepts it
    suspend fun notifyServer(tag: String, payTrade: PayTrade) {
        val notifyMap = payTrade.notifyJson.toMap<String, Any?>()
        // Stays false when notifyJson does not parse to a map, so nothing is removed.
        var handleResult = false
        notifyMap?.apply {
            handleResult = notifyServerChannelPayed(notifyMap)
        }
        Logger.logInfo(tag, "notifyServer handleResult: $handleResult")
        if (handleResult) {
            DatabaseUtils.getPayTradeDao(context).delete(payTrade)
            Logger.logTrace(tag, "doWork notify server success")
        }
    }
}
