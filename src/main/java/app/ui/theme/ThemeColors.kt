package app.ui.theme

import androidx.compose.ui.graphics.Color

// Colours of list rows and settings cards: focused, selected, panel and muted text.
val PanelBackground = Color(0xFF161B22)
val SelectedColor = Color(0xFF2D5A88)
val FocusedColor = Color(0xFF1E88E5)
val TextMuted = Color(0xFF8B95A3)
