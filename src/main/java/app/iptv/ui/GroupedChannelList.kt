/*
 * Fills a lazy list with one ChannelRowContent row per channel name, keyed by the name.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

private class GroupedChannelList(
    private val channels: List<String>,
    private val title: String,
    private val onSelect: (String) -> Unit,
    private val favorites: Boolean,
    private val spacing: Float,
    private val focusRequester: FocusRequester?,
) {
    operator fun invoke(scope: LazyListScope) {
        // Names must be unique keys; title serves as selectedKey, so a row is selected only if
        // title is "iptv:" plus its name.
        scope.items(
            count = channels.size,
            key = { index -> channels[index] },
            contentType = { null },
        ) { index ->
            ChannelRowContent(channels, title, onSelect, favorites, spacing, focusRequester)(index)
        }
    }

}
