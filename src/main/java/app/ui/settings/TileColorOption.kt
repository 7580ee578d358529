package app.ui.settings

/** A home tile colour choice: its name and its hex value (lowercase, no "#"; empty for the app's default). */
data class TileColorOption(val label: String, val hex: String)
