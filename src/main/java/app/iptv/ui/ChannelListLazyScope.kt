/*
 * Fills a lazy list with one item per channel, keyed by id, and draws each item with
 * ChannelListItemContent.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

internal class ChannelListLazyScope(
    private val channels: List<ChannelItem>,
    private val library: LibraryBrowseViewModel,
    private val playback: PlaybackViewModel,
    private val onSelect: () -> Unit,
    private val favoriteIds: Set<String>,
    private val onFavorite: (ChannelItem) -> Unit,
    private val isTvMode: Boolean,
    private val itemSize: Float,
) {
    operator fun invoke(scope: LazyListScope) {
        // Each item gets a fresh ChannelListItemContent, invoked with its item scope and index;
        // ids must be unique, as LazyList rejects duplicate keys.
        scope.items(channels.size, key = { channels[it].id }) { index ->
            ChannelListItemContent(channels, library, playback, onSelect, favoriteIds, onFavorite, isTvMode, itemSize)(this, index)
        }
    }

}
