package app.billing.googlepay

import g.a.a.a.d
import g.a.a.a.h_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.retry

internal class ConnectionRetryFlow(val outer: StartConnectionCoroutine) {

    suspend fun createCollector(collector: FlowCollector<h_2>, input: d?) {
        // At most three retries follow the first attempt; a fourth failure propagates.
        input.startConnectionFlow().retry(3L, RetryConnectionCoroutine(this)).collect(collector)
    }

}
