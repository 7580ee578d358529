/*
 * Adds one lazy-list item per channel, keyed by id, and renders each with headerStyle using the
 * shared header settings.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.selsarel.player01.data.library.ChannelItem

private class CategoryChannelList(
    private val channels: List<ChannelItem>,
    private val headerTitle: String,
    private val onSelect: (String) -> Unit,
    private val itemSpacing: Float,
    private val expanded: Boolean,
    private val showLogos: Boolean,
) {
    operator fun invoke(scope: LazyListScope) {
        // Ids must be unique in the list, since LazyList rejects duplicate keys.
        scope.items(channels.size, key = { channels[it].id }) { index ->
            channels[index].headerStyle(headerTitle, onSelect, itemSpacing, expanded, showLogos)
        }
    }

}
