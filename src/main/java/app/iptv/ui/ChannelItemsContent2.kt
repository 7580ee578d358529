package app.iptv.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

internal class ChannelItemsContent2(
    private val channels: List<ChannelItem>,
    private val channelFilter: LibraryBrowseViewModel,
    private val playback: PlaybackViewModel,
    private val onSelect: () -> Unit,
    private val selectedIds: Set<String>,
    private val onFavorite: (ChannelItem) -> Unit,
    private val showLogos: Boolean,
    private val itemSpacing: Float,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index comes from the lazy list built over this same list, so it is in range.
        val ch = channels[index]
        // Focus both selects the row and starts playback, while a click only plays. The
        // current-channel marker appears only when logos are hidden.
        ch.showAnimatedOverlay(
            onClick = { playback.playChannel(channelFilter, ch) },
            isFocused = true,
            onFocus = {
                onSelect()
                playback.playChannel(channelFilter, ch)
            },
            isSelected = selectedIds.contains(ch.id),
            onFav = { onFavorite(ch) },
            showLogos = showLogos,
            isCurrent = !showLogos && playback.selectedEpisode == ch.id,
            spacing = itemSpacing.dp,
        )
    }

}
