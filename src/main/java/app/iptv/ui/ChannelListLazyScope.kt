package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

internal class ChannelListLazyScope(
    private val channels: List<ChannelItem>,
    private val channelFilter: LibraryBrowseViewModel,
    private val playback: PlaybackViewModel,
    private val onSelect: () -> Unit,
    private val selectedIds: Set<String>,
    private val onFavorite: (ChannelItem) -> Unit,
    private val showLogos: Boolean,
    private val itemSpacing: Float,
) {
    operator fun invoke(scope: LazyListScope) {
        // Items are keyed by channel id, so ids must be unique in the list or the lazy list
        // throws; keys keep item state with its channel when the list changes order.
        scope.items(channels.size, key = { channels[it].id }) { index ->
            ChannelListItemContent(channels, channelFilter, playback, onSelect, selectedIds, onFavorite, showLogos, itemSpacing)(this, index)
        }
    }

}
