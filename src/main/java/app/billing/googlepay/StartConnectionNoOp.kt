package app.billing.googlepay

/**
 * No-op block run by awaitClose in [startConnectionFlow].
 */
object StartConnectionNoOp : () -> Unit {
    /**
     * Runs when the flow's channel closes; the billing connection stays open.
     */
    override fun invoke() {
    }
}
