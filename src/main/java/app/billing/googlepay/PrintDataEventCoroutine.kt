package app.billing.googlepay

import app.utils.CrashReporter
import kotlin.jvm.internal.Ref

internal class PrintDataEventCoroutine(
    private val message: Ref.ObjectRef<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The message is read when this runs, so later ref changes apply.
        CrashReporter.reportException(message.element)
    }
}
