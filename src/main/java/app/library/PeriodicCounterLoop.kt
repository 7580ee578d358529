/*
 * Increments the counter once per second while the scope is active; the delay comes first, so the
 * first increment lands after one second.
 */
package app.library

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PeriodicCounterLoop(
    private val counter: MutableIntState
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(1000L)
            counter.intValue += 1
        }
    }
}
