/*
 * Shows the view model's notice as one line of white text on a translucent black strip at the
 * bottom of a full-screen box. The notice is collected as state, so each new value recomposes the
 * strip.
 */
package app.chrome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.library.PlaybackViewModel

/** The notice ticker along the bottom of the Live TV screen (text from the app notice, if any). */
@Composable
fun LibraryChromeOverlay(chromeViewModel: PlaybackViewModel) {
    val notice by chromeViewModel.noticeText.collectAsState()
    // An empty or whitespace-only notice returns before the Box, so nothing is composed or drawn.
    if (notice.isBlank()) return
    Box(modifier = Modifier.fillMaxSize()) {
        // Long notices are cut to one line and end with an ellipsis instead of wrapping.
        Text(
            notice,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.7f))
                .padding(horizontal = 12.dp, vertical = 4.dp),
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
