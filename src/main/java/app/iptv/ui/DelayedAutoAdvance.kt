/*
 * Coroutine block that waits 80 ms and then requests focus on onTimeout.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedAutoAdvance(
    private val autoAdvance: Boolean,
    private val onTimeout: FocusRequester,
    private val listState: MutableIntState,
    private val isPaused: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Runs only when autoAdvance is set, and is skipped when listState is 1 and isPaused is
        // true together.
        if (autoAdvance && (listState.intValue != 1 || !isPaused.value)) {
            delay(80L)
            onTimeout.requestFocus()
        }
    }
}
