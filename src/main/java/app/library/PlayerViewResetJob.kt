package app.library

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits two seconds and, if the same URL is still current, bumps the reload token
 * and binds the player view again.
 */
class PlayerViewResetJob(
    private val expectedUrl: String,
    private val viewModel: PlaybackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        // If the URL changed during the pause this reset is stale and does nothing.
        if (expectedUrl != viewModel.currentUrl) return
        val token = viewModel.reloadToken
        // The token goes up by one, e.g. 4 to 5; the value read back is what the view is bound
        // with.
        token.value = token.value + 1L
        val boundToken = token.value
        // Buffering is flagged only after more than one retry.
        viewModel.setBuffering(viewModel.retryCount > 1)
        viewModel.setErrorMessage(null)
        val viewRef = viewModel.playerViewRef
        // The referenced view may be gone; then only the token and flags change.
        if (viewRef != null) {
            val view = viewRef.get()
            if (view != null) {
                view.setTag(null)
                viewModel.bindPlayerView(view, boundToken)
            }
        }
    }
}
