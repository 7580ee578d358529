/*
 * Supplies the content block of a lazy grid: when invoked on a grid scope, it adds one cell per
 * channel. Each cell is drawn by ChannelGridItem, which gets every constructor value plus the
 * cell's index.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

@Suppress("FunctionName")
class ChannelGridContent(
    private val channels: List<ChannelItem>,
    private val isTv: Boolean,
    private val holder: View,
    private val onSelect: () -> Unit,
    private val playbackViewModel: PlaybackViewModel,
    private val workManager: LibraryBrowseViewModel,
    private val info: Boolean,
    private val gap: Float,
    private val cachedBrowseCategories: MutableState<*>,
    private val service: MutableState<*>
): LazyGridScope.() -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Keying by channel id lets a cell keep its state when the list reorders, and Compose
        // requires these ids to be unique within the list.
        scope.items(
            count = channels.size,
            key = { idx -> channels[idx].id }
        ) { idx ->
            ChannelGridItem(
                channels,
                isTv,
                holder,
                onSelect,
                playbackViewModel,
                workManager,
                info,
                gap,
                cachedBrowseCategories,
                service,
                idx
            )
        }
    }

}
