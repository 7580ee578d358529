/*
 * Maps taps on a pointer-input area to two callbacks: a double tap calls onStart and a single tap
 * calls onStop.
 */
package app.iptv.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private class ObserveSelectionCoroutine(
    private val onStart: () -> Unit,
    private val onStop: () -> Unit,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onDoubleTap = { onStart() }, onTap = { onStop() })
    }

}
