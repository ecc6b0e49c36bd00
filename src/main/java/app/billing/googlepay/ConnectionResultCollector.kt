package app.billing.googlepay

import g.a.a.a.h_2
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionResultCollector(private val outer: StartConnectionCoroutine) :
    FlowCollector<h_2> {
    override suspend fun emit(value: h_2) {
        outer.billingManager.logDebug(true, "initBillingClient responseCode: ${value.b()}")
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
