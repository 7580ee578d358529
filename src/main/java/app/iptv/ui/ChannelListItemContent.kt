/*
 * Renders one lazy-list row as a channel card. The row's click, long press and favourite toggle go
 * to the playback model and the supplied callbacks. The channel is picked by index from the
 * channel list, and the card's base size is itemSize taken as dp.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

internal class ChannelListItemContent(
    private val channels: List<ChannelItem>,
    private val library: LibraryBrowseViewModel,
    private val playback: PlaybackViewModel,
    private val onSelect: () -> Unit,
    private val favoriteIds: Set<String>,
    private val onFavorite: (ChannelItem) -> Unit,
    private val isTvMode: Boolean,
    private val itemSize: Float,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // ChannelListLazyScope passes only indices below channels.size, and any other caller must
        // do the same or this lookup throws.
        val ch = channels[index]
        // A long press both selects the row and starts playback, while a click only plays. The
        // current-channel marker appears only outside TV mode.
        channelItemCard(
            channel = ch,
            onClick = { playback.playChannel(ch, true) },
            longPressEnabled = true,
            onLongClick = {
                onSelect()
                playback.playChannel(ch, true)
            },
            isFavorite = favoriteIds.contains(ch.id),
            onFavoriteClick = { onFavorite(ch) },
            isTvMode = isTvMode,
            showHighlight = !isTvMode && playback.getCurrentChannelId() == ch.id,
            baseSize = itemSize.dp,
        )
    }

}
