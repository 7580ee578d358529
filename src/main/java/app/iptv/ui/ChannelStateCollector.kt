/*
 * Pointer-input block that waits for taps and passes each one to a TapStateCallback built over the
 * group and selected states.
 */
package app.iptv.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class ChannelStateCollector(
    val groupState: MutableState<String?>,
    val selectedState: MutableState<String?>
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(p1: PointerInputScope) {
        p1.detectTapGestures(onTap = TapStateCallback(groupState, selectedState, 2))
    }
}
