package app.iptv.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.iptv.util.DragEndHandler

/**
 * Pointer-input block for horizontal drags. Drag deltas go to SwipeDragHandler and drag end goes
 * to DragEndHandler, and both share pagerState.
 */
/** Horizontal drag deltas go to the one step handler (MAP: SwipeDragHandler -> PixelScrollHandler). */
private fun SwipeDragHandler(onEvent: (Int) -> Unit, offset: MutableFloatState): (PointerInputChange, Float) -> Unit {
    val handler = PixelScrollHandler(onEvent, offset)
    return { change, delta -> handler.invoke(change, delta) }
}

class FlowStateCollector(
    private val pagerState: MutableFloatState,
    private val onEvent: (Int) -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectHorizontalDragGestures(
            onDragEnd = DragEndHandler(pagerState),
            onHorizontalDrag = SwipeDragHandler(onEvent, pagerState),
        )
    }
}
