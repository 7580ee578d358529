package app.iptv.ui.theme

import androidx.compose.ui.graphics.Color

// Colours of the live TV panels.
val BackgroundColor = Color(0xFF0B0F14)
val ScreenBackground = BackgroundColor
val BackgroundDark = Color(0xFF06080B)
val SurfaceColor = Color(0xFF161B22)
val SecondaryText = Color(0xFFB0B8C4)
val TextSecondaryColor = SecondaryText
val GraySecondary = Color(0xFF8B95A3)
/** The orange accent of the cards and buttons (AccentOrange in ChannelComponents). */
val Accent = Color(0xFFFF8533)

object AppColors {
    val Background = BackgroundColor
    val Surface = SurfaceColor
    val TextSecondary = SecondaryText
    val Accent = app.iptv.ui.theme.Accent
    val FocusRing = Color.White
}
