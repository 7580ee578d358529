/*
 * Reads the view model's playbackError and, when one is set, centres a dark rounded card over the
 * full screen with the message and two buttons.
 */
package app.chrome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.library.PlaybackViewModel

/**
 * The playback error over the player, after the automatic retries: Retry starts the stream
 * again as a fresh try, with its own automatic retries; Close stops the player through [onClose].
 */
@Composable
fun PlaybackErrorOverlay(chromeViewModel: PlaybackViewModel, onClose: () -> Unit) {
    // A null error returns at once, so the overlay composes nothing.
    val error = chromeViewModel.playbackError ?: return
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(12.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(error, color = Color.White)
            Row {
                // retryCount is reset before playUrl so that the new attempt counts its automatic
                // retries from zero. playUrl gets the current URL and channel id, so the same
                // stream is requested again.
                TextButton(onClick = {
                    chromeViewModel.retryCount = 0
                    chromeViewModel.playUrl(chromeViewModel.currentUrl.orEmpty(), chromeViewModel.getCurrentChannelId())
                }) { Text("Retry") }
                // Close only calls onClose. The overlay itself does not clear the error.
                TextButton(onClick = onClose) { Text("Close") }
            }
        }
    }
}
