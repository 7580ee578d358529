package app.iptv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.TvTimeRow

/**
 * Item height is derived from the available width, not from the content, so every strip item has
 * the same height.
 */
class ChannelStripContent(
    private val spacing: Dp,
    private val onClick: (String) -> Unit,
    private val selectedKey: String?,
    private val items: List<String>,
    private val highlightSelected: Boolean,
    private val showSubtitle: Boolean,
) {
    /**
     * Example: 500 dp wide with 10 dp spacing gives (500 − 60) / 7 ≈ 62.9 dp, clamped to 56 dp. A
     * very narrow width gives the 24 dp minimum.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Seven cells with six gaps between them fill the available width.
        val cellHeight = ((scope.maxWidth - (spacing * 6)) / 7).coerceIn(
            24.dp,
            56.dp,
        )
        TvTimeRow(
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
            arrangement = Arrangement.spacedBy(spacing),
        ) {
            ChannelStripItems(
                items = items,
                selectedKey = selectedKey,
                highlightSelected = highlightSelected,
                showSubtitle = showSubtitle,
                itemHeight = cellHeight,
                onClick = onClick,
            )
        }
    }
}
