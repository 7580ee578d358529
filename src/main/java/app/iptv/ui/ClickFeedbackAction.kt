package app.iptv.ui

import androidx.compose.foundation.relocation.BringIntoViewRequester
import android.view.View
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a click only while inProgress is true, then plays the click sound and calls
 * bringIntoView on bringIntoViewRequester.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
class ClickFeedbackAction(
    val clickAllowed: Boolean,
    val onClick: (() -> Unit)?,
    val root: View,
    val bringIntoViewRequester: BringIntoViewRequester,
    val inProgress: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both conditions must hold. With onClick null, the sound and bringIntoViewRequester still
        // run.
        if (clickAllowed && inProgress.value) {
            onClick?.invoke()
            if (root.isSoundEffectsEnabled) {
                // 0 is the standard Android click sound, played only when the root view allows
                // sound effects.
                root.playSoundEffect(0)
            }
            bringIntoViewRequester.bringIntoView()
        }
    }
}
