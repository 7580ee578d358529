package theme

import androidx.compose.ui.graphics.Color

// Colours of the dark theme that the screens import from this package.
val ScreenBackground = Color(0xFF0B0F14)
val PanelColor = Color(0xFF161B22)
val TextSecondary = Color(0xFFB0B8C4)
val MutedTextColor = Color(0xFF8B95A3)
val HighlightColor = Color(0xFF2D5A88)

object AppColors {
    val subtitleColor = TextSecondary
}
