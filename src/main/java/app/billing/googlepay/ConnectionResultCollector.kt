package app.billing.googlepay

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionResultCollector(private val outer: StartConnectionCoroutine) :
    FlowCollector<BillingResult> {
    override suspend fun emit(value: BillingResult) {
        outer.billingManager.log(true, "initBillingClient responseCode: ${value.responseCode}")
        // a successful connection resets the reconnect delay
        if (value.isResponseOk()) {
            outer.billingManager.reconnectMillis = 1000L
        } else {
            // On failure reconnectMillis is left unchanged and the result goes to
            // handleBillingError.
            outer.billingManager.handleBillingError(value)
        }
    }
}
