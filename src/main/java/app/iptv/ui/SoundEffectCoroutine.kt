/*
 * Plays a click and brings the requester's element into view, but only when sound is enabled and
 * the visible state is true; otherwise it returns without doing anything.
 */
package app.iptv.ui

import android.view.SoundEffectConstants
import android.view.View
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
private class SoundEffectCoroutine(
    private val soundEnabled: Boolean,
    private val view: View,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val visibleState: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when(soundEnabled) {
            true -> {
            }
            else -> return
        }
        when(visibleState.value) {
            true -> {
            }
            else -> return
        }
        if (view.isSoundEffectsEnabled) {
            view.playSoundEffect(SoundEffectConstants.CLICK)
        }
        // Runs even when the view has sound effects turned off; null asks for the whole bounds of
        // the attached element.
        bringIntoViewRequester.bringIntoView(null)
    }

}
