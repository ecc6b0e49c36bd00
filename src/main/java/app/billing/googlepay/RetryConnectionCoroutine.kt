/*
 * Retry predicate for the connection flow: it logs, waits the manager's current reconnectMillis,
 * then always allows another attempt, leaving the cap to retry's count.
 */
package app.billing.googlepay

import kotlinx.coroutines.delay

internal class RetryConnectionCoroutine(private val retryFlow: ConnectionRetryFlow) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(cause: Throwable): Boolean {

        retryFlow.startConnection.billingManager.log(true, "retry billingConnection")
        delay(retryFlow.startConnection.billingManager.reconnectMillis)
        return true
    }

}
