package app.style

import androidx.compose.ui.graphics.Color
import app.ui.settings.normalizeHex

/** Background of a focused home card or button. */
val FocusHighlightColor = Color(0xFFFF8533)

/** A colour written as hex ("c62828", "#C62828" or with alpha "d91a1512"); blank or unreadable gives [fallback]. */
fun parseColorOr(hex: String, fallback: Color): Color {
    val h = normalizeHex(hex)
    if (h.isEmpty()) return fallback
    return runCatching { Color(android.graphics.Color.parseColor("#$h")) }.getOrDefault(fallback)
}
