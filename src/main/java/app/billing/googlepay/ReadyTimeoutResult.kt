/*
 * Pauses for readyMillis, then always returns true, approving every retry.
 */
package app.billing.googlepay

import kotlinx.coroutines.delay

class ReadyTimeoutResult(private val readyMillis: Long) {
    suspend operator fun invoke(): Boolean {
        delay(readyMillis)
        return true
    }
}
