/*
 * Turns the billing client's connection callbacks into values sent on the producer channel of
 * startConnectionFlow. A finished setup forwards its result unchanged, while a disconnect is
 * reported as a built result with the SERVICE_DISCONNECTED code, so collectors see both cases as
 * BillingResult values.
 */
package app.billing.googlepay

import app.utils.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.channels.ProducerScope

/**
 * Billing client state listener that sends connection results to the
 * flow of [startConnectionFlow].
 */
class StartConnectionListener(
    private val emitter: ProducerScope<BillingResult>
) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        Logger.logVerbose("BillingManager# ", "startConnectionFlow onBillingServiceDisconnected")
        // trySend never suspends; if the channel is already closed, the result is dropped rather
        // than thrown.
        emitter.trySend(
            BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("onBillingServiceDisconnected")
                .build()
        )
    }

    override fun onBillingSetupFinished(
        billingResult: BillingResult
    ) {
        Logger.logVerbose("BillingManager# ", "startConnectionFlow onBillingSetupFinished code: ${billingResult.responseCode}")
        emitter.trySend(billingResult)
    }
}
