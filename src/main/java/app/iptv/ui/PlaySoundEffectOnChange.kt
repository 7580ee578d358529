/*
 * Supplies a modifier that reacts to a focus flag with sound and scrolling, and only on TV.
 */
package app.iptv.ui

import android.view.SoundEffectConstants
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalView

/** On TV, plays a click sound and brings the item into view when [isFocused] becomes true. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
internal fun Modifier.playSoundEffectOnChange(
    isFocused: MutableState<Boolean>,
    isTv: Boolean,
    bringIntoViewRequester: BringIntoViewRequester,
): Modifier = composed {
    val view = LocalView.current
    // Keyed on the focus value, so the effect restarts each time it flips. Losing focus, or
    // running on a non-TV device, does nothing.
    LaunchedEffect(isFocused.value) {
        if (isTv && isFocused.value) {
            // Respects the view's own sound-effects setting.
            if (view.isSoundEffectsEnabled) {
                view.playSoundEffect(SoundEffectConstants.CLICK)
            }
            bringIntoViewRequester.bringIntoView()
        }
    }
    // Adds no modifier element of its own; the LaunchedEffect is its only effect.
    this
}
