package app.iptv.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.iptv.util.DragEndHandler

/**
 * Pointer-input block for horizontal drags. Drag deltas go to PixelScrollHandler and drag end goes
 * to DragEndHandler, and both share pagerState.
 */
class FlowStateCollector(
    private val pagerState: MutableFloatState,
    private val onEvent: (Int) -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectHorizontalDragGestures(
            onDragEnd = DragEndHandler(pagerState),
            onHorizontalDrag = PixelScrollHandler(onEvent, pagerState)::invoke,
        )
    }
}
