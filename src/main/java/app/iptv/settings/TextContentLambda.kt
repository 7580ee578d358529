/*
 * Renders a text label as a composable, with an integer picking the styling: plain, labelLarge
 * typography, a padded white title, or the label with its first letter capitalized.
 */
package app.iptv.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * textStyle picks the typography. Cases 0, 2, 3 and 5 are identical.
 */
class TextContentLambda(@JvmField val label: String, @JvmField val textStyle: Int) {
    @Composable
    operator fun invoke() {
        when (textStyle) {
            0 -> {
                    Text(label)
            }
            1 -> {
                    Text(label, style = MaterialTheme.typography.labelLarge)
            }
            2 -> {
                    Text(label)
            }
            3 -> {
                    Text(label)
            }
            4 -> {
                    // Adds 14dp of horizontal and 8dp of vertical padding around white titleMedium
                    // text.
                    Text(label, Modifier.padding(14.dp, 8.dp), Color.White, style = MaterialTheme.typography.titleMedium)
            }
            5 -> {
                    Text(label)
            }
            else -> {
                    // Any style outside 0 to 5 upper-cases only the first character, so "live tv"
                    // shows as "Live tv". An empty label is passed through unchanged, since
                    // indexing its first character would fail.
                    val capitalized = if (label.length > 0) Character.toUpperCase(label[0]).toString() + label.substring(1) else label
                    Text(capitalized)
            }
        }
    }
}
