/*
 * Background job that sets up the pay channels through OrderPayManager on the IO dispatcher. When
 * the result callback reports success with a delivered purchase, it triggers workerNotifyDeliver.
 * Cancel and error results are ignored, and the job reports success in every case.
 */
package com.velberia.shiyou.omnisdk.project.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.account.manager.OrderPayManager
import app.payment.ext.workerNotifyDeliver
import app.utils.Logger
import g.e.a.a.c.callback.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConsumeWorker(private val context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    private val tag = "ConsumeWorker# "

    override suspend fun doWork(): Result {
        Logger.logTrace(tag, "doWork start time ${System.currentTimeMillis()}")
        withContext(Dispatchers.IO) {
            OrderPayManager.getInstance().initPayChannels(context, object :ResultCallback {
                override fun onCancel() {
                }

                // Channel setup errors are dropped, and the job still returns success, so
                // WorkManager does not retry it for them.
                override fun onError(codeMsg: Pair<Pair<Int, String>, Pair<Int, String>>) {

                }

                override fun onSuccess(codeMsg: Pair<Pair<Int, String>, Pair<Int, String>>, isDelivered: Boolean) {
                    // Pending deliveries are only notified once a channel reports a delivered purchase
                    if (isDelivered){
                        // The launch uses a new scope not tied to the worker, so doWork does not
                        // wait for the delivery notification and can return before it runs.
                        CoroutineScope(Dispatchers.IO).launch {
                            workerNotifyDeliver(context,tag)
                        }
                    }
                }
            })
        }
        Logger.logTrace(tag, "doWork end time ${System.currentTimeMillis()}")
        return Result.success()
    }
}
