package app.billing.googlepay

import g.a.a.a.d
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadyCollector(private val source: Flow<d>, private val resultMillis: Long) {
    suspend fun collectTo(collector: FlowCollector<d>) {
        // The limit includes time spent in downstream emit; expiry throws
        // TimeoutCancellationException.
        withTimeout(resultMillis) { source.collect { collector.emit(it) } }
    }
}
