/*
 * Defines the dark palette as top-level colours, then gathers them in AppColors with the accent
 * and the card shades; muted and mutedText are the same colour.
 */
package app.iptv.theme

import androidx.compose.ui.graphics.Color
import app.iptv.ui.theme.Accent

// Colours of the catalog and live-scores screens.
val TitleColor = Color.White
val MutedTextColor = Color(0xFF8B95A3)

object AppColors {
    val accent = Accent
    val background = Color(0xFF0B0F14)
    val title = TitleColor
    val muted = MutedTextColor
    val mutedText = MutedTextColor
    val CardBackground = Color(0xFF161B22)
    val HighlightedCard = Color(0xFF2D5A88)
    val FocusedCard = Color(0xFF1E88E5)
}
