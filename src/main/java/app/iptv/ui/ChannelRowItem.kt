/*
 * Draws the list entry at a given index as a poster card titled with that string, marked selected
 * only when it equals selectedKey and highlightSelected is true.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

class ChannelRowItem(
    private val itemHeight: Dp,
    private val onClick: (String) -> Unit,
    private val selectedKey: String?,
    private val items: List<String>,
    private val highlightSelected: Boolean,
    private val showSubtitle: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val key = items[index]
        val selected = key == selectedKey && highlightSelected
        // Both click lambdas are remembered per onClick and key, so recomposition reuses them. The
        // surface click is passed only when showSubtitle is true, and null otherwise.
        posterCard(
            title = key,
            selected = selected,
            imageUrl = findGroupLogoUrl(key),
            onClick = remember(onClick, key) { { onClick(key) } },
            height = itemHeight,
            showSubtitle = showSubtitle,
            onSurfaceClick = if (showSubtitle) {
                remember(onClick, key) { { onClick(key) } }
            } else {
                null
            },
        )
    }
}
