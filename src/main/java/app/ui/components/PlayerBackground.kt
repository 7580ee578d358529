/*
 * Draws the backdrop behind the player.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.config.AppSettingsSnapshot
import app.theme.MenuBackground

/** The backdrop behind the video: a dark gradient dimmed by the background overlay setting (0-100 %). */
@Composable
fun PlayerBackground(modifier: Modifier, settings: AppSettingsSnapshot) {
    Box(modifier = modifier.background(Brush.verticalGradient(listOf(MenuBackground, Color.Black)))) {
        // The overlay's alpha is the percent over 100 after clamping. For example, 40 gives alpha
        // 0.4, and 100 or more gives solid black that hides the gradient.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = settings.bgOverlayPercent.coerceIn(0, 100) / 100f)),
        )
    }
}
