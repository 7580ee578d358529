package app.theme

import androidx.compose.ui.graphics.Color

/** Background of the side menu and its panels. */
val MenuBackground = Color(0xFF10151C)
