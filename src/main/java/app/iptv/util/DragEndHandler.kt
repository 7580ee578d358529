package app.iptv.util

import androidx.compose.runtime.MutableFloatState

/**
 * Drag-end callback of FlowStateCollector: drops the leftover that PixelScrollHandler kept below one
 * step, so the next drag starts from zero.
 */
class DragEndHandler(private val offset: MutableFloatState) : () -> Unit {
    override fun invoke() {
        offset.floatValue = 0f
    }
}
