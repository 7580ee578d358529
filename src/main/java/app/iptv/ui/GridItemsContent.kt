/*
 * Adapts the channel list to LazyGridScope. As a Function1 it can be passed directly as a grid's
 * content, and invoking it registers one item per channel, keyed by ItemKey, with cells drawn by
 * ChannelGridItemContent.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.selsarel.player01.data.library.ChannelItem
import shared.ItemKey
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * itemWidth is a dp amount carried as a plain Float; ChannelGridItemContent wraps it back into Dp.
 */
class GridItemsContent(val channels: List<ChannelItem>, val anchorView: View, val onItemClick: () -> Unit, val viewModel: LibraryBrowseViewModel, val playback: PlaybackViewModel, val focusable: Boolean, val itemWidth: Float) :
    Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        // An empty list gives count 0, so no cells are registered.
        scope.items(
            count = channels.size,
            key = ItemKey(channels, 8),
            itemContent = ChannelGridItemContent(
                channels,
                anchorView,
                onItemClick,
                viewModel,
                playback,
                focusable,
                itemWidth,
            ),
        )
    }
}
