/*
 * Supplies the per-index cell renderer for the channel grid: each call looks up one channel by
 * position and hands its name, logo URL, click action, focus flag and width to drawChannelItem.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

fun ChannelGridItemContent(channels: List<ChannelItem>, anchorView: View, onItemClick: () -> Unit, viewModel: LibraryBrowseViewModel, playback: PlaybackViewModel, focusable: Boolean, itemWidth: Float): @Composable LazyGridItemScope.(Int) -> Unit = { index: Int ->
    val item = channels[index]
    val name = item.name
    val logoUrl = item.logoUrl
    drawChannelItem(
        name,
        logoUrl,
        remember(anchorView, onItemClick, viewModel, item, playback) {
            // Keyed on every value the action captures, so the click action is rebuilt only when
            // one of them changes.
            ChannelTileClickAction(anchorView, onItemClick, viewModel, item, playback) as () -> Unit
        },
        focusable,
        false,
        null,
        Dp(itemWidth),
    )
}
