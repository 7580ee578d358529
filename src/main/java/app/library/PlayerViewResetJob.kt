package app.library

import androidx.media3.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import java.lang.ref.Reference

/**
 * Waits two seconds and, if the same URL is still current, bumps the reload token
 * and binds the player view again.
 */
class PlayerViewResetJob(
    private val expectedTag: String,
    private val viewModel: PlaybackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        val playerViewModel = viewModel
        // If the URL changed during the pause this reset is stale and does nothing.
        if (!(expectedTag == playerViewModel.currentUrl)) return
        val token = playerViewModel.reloadToken
        // The token goes up by one, e.g. 4 to 5; the value read back is what the view is bound
        // with.
        val next = (token.value as Number).toLong() + 1L
        token.value = next
        val longValue = (token.value as Number).toLong()
        // Buffering is flagged only after more than one retry.
        playerViewModel.setBuffering(playerViewModel.retryCount > 1)
        playerViewModel.setErrorMessage(null)
        val viewRef: Reference<*>? = playerViewModel.playerViewRef
        // The referenced view may be gone; then only the token and flags change.
        if (viewRef != null) {
            val view = viewRef.get() as PlayerView?
            if (view != null) {
                view.setTag(null)
                playerViewModel.bindPlayerView(view, longValue)
            }
        }
    }
}
