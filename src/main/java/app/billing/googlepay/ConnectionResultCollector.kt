/*
 * Receives each result from the shared connection flow and logs its response code. On success it
 * puts the retry delay back to 1000 ms; otherwise it passes the result to the manager's error
 * handling.
 */
package app.billing.googlepay

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionResultCollector(private val startConnection: StartConnectionCoroutine) :
    FlowCollector<BillingResult> {
    override suspend fun emit(value: BillingResult) {
        startConnection.billingManager.log(true, "initBillingClient responseCode: ${value.responseCode}")
        // a successful connection resets the reconnect delay
        if (value.isResponseOk()) {
            startConnection.billingManager.reconnectMillis = 1000L
        } else {
            startConnection.billingManager.handleBillingError(value)
        }
    }
}
