package app.library

import android.app.Application
import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Listens to stream viewer playback and applies UI + queue callbacks. */
class PlaybackListener(
    private val viewModel: PlaybackViewModel,
    private val player: ExoPlayer,
) : Player.Listener {

    /**
     * Once playback really starts, the retry budget, buffering flag and error message are reset,
     * so a later failure gets two fresh retries.
     */
    override fun onIsPlayingChanged(playing: Boolean) {
        viewModel.playWhenReady.value = playing
        viewModel.setPlaying(playing)
        if (playing) {
            viewModel.retryCount = 0
            viewModel.setBuffering(false)
            viewModel.setErrorMessage(null)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // ready
            Player.STATE_READY -> {
                viewModel.setErrorMessage(null)
                viewModel.playWhenReady.value = player.playWhenReady
            }
            // buffering
            Player.STATE_BUFFERING -> {
                viewModel.playWhenReady.value = player.playWhenReady
            }
            // ended: move on to the next queued episode if there is one
            Player.STATE_ENDED -> {
                viewModel.playWhenReady.value = false
                val queue = viewModel.episodeQueue
                if (queue != null) {
                    // Advances only when a later item exists. At the last index, or with
                    // queueIndex -1, the queue is cleared and the end message is shown.
                    if (viewModel.queueIndex >= 0 &&
                        viewModel.queueIndex < queue.lastIndex
                    ) {
                        val context = viewModel.getApplication<Application>()
                        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                            .playSoundEffect(AudioManager.FX_KEY_CLICK)
                        // The index is incremented before the lookup so queue[queueIndex] is the next
                        // episode. Passing false keeps the queue so the following end can advance
                        // again.
                        viewModel.queueIndex++
                        viewModel.playChannel(queue[viewModel.queueIndex], false)
                        // Returning skips the "Stream ended" message for a queued advance.
                        return
                    }
                    viewModel.clearQueue()
                }
                viewModel.setErrorMessage("Stream ended")
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val message = error.message ?: "Playback error (ExoPlayer)"
        viewModel.setErrorMessage(message)
        viewModel.playWhenReady.value = false
        // Without a current URL there is nothing to retry, so only the message and the paused flag
        // remain.
        val url = viewModel.currentUrl ?: return
        // There are at most two automatic retries per URL (retryCount 0→1→2). setCurrentStream
        // resets the count only when the URL changes, so retries of the same URL keep counting.
        if (viewModel.retryCount < 2) {
            viewModel.retryCount++
            viewModel.pendingRetry.job = viewModel.viewModelScope.launch {
                // Waits 2.5 s, then detaches and releases the player so the next bind builds a new
                // one for the reissued URL.
                delay(2500)
                withContext(Dispatchers.Main) {
                    viewModel.detachPlayerView()
                    viewModel.releasePlayer()
                    viewModel.playUrl(url, viewModel.getCurrentChannelId())
                }
                // Binds the view again for the reissued URL, unless the URL changed meanwhile.
                PlayerViewResetJob(url, viewModel)(this)
            }
        }
    }
}
