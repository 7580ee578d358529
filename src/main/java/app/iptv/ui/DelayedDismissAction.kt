/*
 * Waits 100 ms, then requests focus, and swallows any exception thrown by that request.
 */
package app.iptv.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedDismissAction(
    val onDismiss: FocusRequester
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100L)
        runCatching { onDismiss.requestFocus() }
    }
}
