/*
 * Renders one category label on a single line, cut with an ellipsis, and colors it by comparing
 * the shared selection state with this label's index; with selectionState at 2, only the label at
 * index 2 is AccentOrange and the rest are white.
 */
package app.iptv.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

fun ChannelTextButton(selectedIndex: Int, label: String, selectionState: MutableIntState): @Composable RowScope.() -> Unit = {
    val textStyle = MaterialTheme.typography.labelSmall
    val textColor = if (selectionState.intValue == selectedIndex) {
        AccentOrange
    } else {
        Color.White
    }
    Text(
        text = label,
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle,
    )
}
