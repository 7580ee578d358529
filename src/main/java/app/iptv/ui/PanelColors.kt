package app.iptv.ui

import androidx.compose.ui.graphics.Color

// Outline and message colours of the library panels.
val PanelBorderColor = Color(0xFF3A4350)
val SeriesCardBorderColor = Color(0xFF3A4350)
val PlexGoldAccent = Color(0xFFE5A00D)
val MessageColor = Color(0xFFB0B8C4)
