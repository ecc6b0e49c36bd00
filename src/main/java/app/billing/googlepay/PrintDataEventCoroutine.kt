/*
 * Wraps a message as a suspend action that sends it to CrashReporter as an exception report.
 */
package app.billing.googlepay

import app.utils.CrashReporter

internal class PrintDataEventCoroutine(
    private val message: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        CrashReporter.reportException(message)
    }
}
