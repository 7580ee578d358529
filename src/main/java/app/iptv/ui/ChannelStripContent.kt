/*
 * Shows a list of strings as a vertical lazy strip of text cells. The extension function forwards
 * its arguments to the ChannelStripContent class. That class's invoke sizes the cells from the
 * available width and fills a TvTimeRow with ChannelStripItems. Each cell reports its own string
 * through onClick.
 */
package app.iptv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ChannelStripContent(
    private val spacing: Dp,
    private val onClick: (String) -> Unit,
    private val selectedKey: String?,
    private val items: List<String>,
    private val highlightSelected: Boolean,
    private val showSubtitle: Boolean,
) {
    /**
     * With maxWidth 400.dp and spacing 8.dp, the height is (400 - 48) / 7 ≈ 50.3.dp. At 500.dp it
     * would be about 64.6.dp and is capped to 56.dp. Very narrow widths are raised to 24.dp.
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

/** The category pane of the compact browser: [items] as a strip, [text] the selected one. */
@Composable
fun BoxWithConstraintsScope.ChannelStripContent(
    panelSize: Dp,
    onChange: (String) -> Unit,
    text: String?,
    items: List<String>,
    selected: Boolean,
    highlight: Boolean,
) {
    // Arguments are passed under other names: panelSize becomes the spacing, text the selected
    // key, selected turns highlighting on, and highlight allows two-line text.
    ChannelStripContent(spacing = panelSize, onClick = onChange, selectedKey = text, items = items, highlightSelected = selected, showSubtitle = highlight)(this)
}

/** A vertical strip of equal cells spaced by [arrangement]. */
@Composable
fun TvTimeRow(modifier: Modifier, arrangement: Arrangement.Vertical, content: LazyListScope.() -> Unit) {
    LazyColumn(modifier = modifier, verticalArrangement = arrangement, content = content)
}

/** One cell per item, [itemHeight] high; the selected one is marked when [highlightSelected]. */
fun LazyListScope.ChannelStripItems(
    items: List<String>,
    selectedKey: String?,
    highlightSelected: Boolean,
    showSubtitle: Boolean,
    itemHeight: Dp,
    onClick: (String) -> Unit,
) {
    // Each string is its own lazy-list key, and LazyColumn requires unique keys, so items must not
    // contain duplicates.
    items(items, key = { it }) { item ->
        val isSelected = item == selectedKey
        // The text colour marks the selected item whether or not highlighting is on; only the
        // tinted background depends on highlightSelected. The clickable modifier comes before the
        // padding, so the padded area also takes clicks.
        Text(
            item,
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .background(if (isSelected && highlightSelected) AccentOrange.copy(alpha = 0.35f) else Color.Transparent)
                .clickable { onClick(item) }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = if (isSelected) AccentOrange else Color.White,
            maxLines = if (showSubtitle) 2 else 1,
        )
    }
}
