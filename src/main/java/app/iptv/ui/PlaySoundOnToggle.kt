/*
 * Coroutine effect that answers a true interactionSource flag with click feedback, then scrolls
 * the element into view through the sound requester.
 */
package app.iptv.ui

import android.view.SoundEffectConstants
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** When enabled and the state is set, plays a click sound and brings the element into view. */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("FunctionName")
class PlaySoundOnToggle(
    private val playSound: Boolean,
    private val localView: View,
    private val sound: BringIntoViewRequester,
    private val interactionSource: MutableState<Boolean>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (playSound && interactionSource.value) {
            // The click is skipped when sound effects are disabled on the view, but bringIntoView
            // still runs.
            if (localView.isSoundEffectsEnabled) localView.playSoundEffect(SoundEffectConstants.CLICK)
            // This call suspends, so the effect keeps running until the request returns.
            sound.bringIntoView()
        }
    }

}
