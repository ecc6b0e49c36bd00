/*
 * Runs block in a new coroutine after delay milliseconds; cancelling the returned Job first skips
 * it.
 */
package app.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.postDelayed(delay: Long, block: suspend () -> Unit) = launch {
  delay(delay)
  block()
}
