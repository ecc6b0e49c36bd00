package app.billing.googlepay

import kotlinx.coroutines.delay

internal class RetryConnectionCoroutine(private val outer: ConnectionRetryFlow) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(cause: Throwable): Boolean {

        outer.outer.billingManager.log(true, "retry billingConnection")
        // Always retries, reading reconnectMillis anew each time so updated delays apply.
        delay(outer.outer.billingManager.reconnectMillis)
        return true
    }

}
