/*
 * Fills a lazy column with channel rows drawn by ChannelItemRenderer, passing on its own arguments
 * so the renderer's variant matches this builder's. Variant 0 takes its count from the current
 * value of a shared list state and keys items through a SetStateCallback on that state; variant 1
 * takes its count from a fixed list and keys through ItemKeyFunction. Either way the renderer is
 * wrapped as a composable lambda and called once per index.
 */
package app.iptv.ui

import app.activation.ItemKeyFunction
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.callbacks.SetStateCallback
import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

class ChannelListItemsBuilder : (LazyListScope) -> Unit {
    /**
     * 0 for the state-backed constructor and 1 for the fixed-list one; invoke casts
     * itemsOrCallback and idOrState according to it.
     */
    val variant: Int
    val sharedState: MutableState<*>
    val channelMode: Boolean
    val onAction: () -> Unit
    val libraryViewModel: LibraryBrowseViewModel
    val playbackViewModel: PlaybackViewModel
    val itemsOrCallback: Any?
    val idOrState: Any?

    constructor(
        channels: MutableState<*>,
        onAction: () -> Unit,
        onPlay: (() -> Unit)?,
        currentChannelId: String?,
        libraryViewModel: LibraryBrowseViewModel,
        playbackViewModel: PlaybackViewModel,
        channelMode: Boolean
    ) {
        variant = 0
        sharedState = channels
        this.channelMode = channelMode
        this.onAction = onAction
        this.libraryViewModel = libraryViewModel
        this.playbackViewModel = playbackViewModel
        itemsOrCallback = onPlay
        idOrState = currentChannelId
    }

    constructor(
        items: List<ChannelItem>,
        channelMode: Boolean,
        playbackViewModel: PlaybackViewModel,
        onAction: () -> Unit,
        libraryViewModel: LibraryBrowseViewModel,
        sharedState: MutableState<*>,
        favoriteIds: MutableState<*>
    ) {
        variant = 1
        itemsOrCallback = items
        this.channelMode = channelMode
        this.playbackViewModel = playbackViewModel
        this.onAction = onAction
        this.libraryViewModel = libraryViewModel
        this.sharedState = sharedState
        idOrState = favoriteIds
    }

    override operator fun invoke(lazyColumn: LazyListScope) {
        when (variant) {
            0 -> {
                val channels = sharedState
                // The count is read once when the builder runs, while the renderer reads the list
                // again for each index. Example: a state holding 12 channels registers indices 0
                // to 11.
                val size = (channels.value as List<*>).size
                val key = SetStateCallback(channels, 24)
                val onPlay = itemsOrCallback as (() -> Unit)?
                val currentChannelId = idOrState as String?
                val renderer = ChannelItemRenderer(
                    channels,
                    onAction,
                    onPlay,
                    currentChannelId,
                    libraryViewModel,
                    playbackViewModel,
                    channelMode
                )
                lazyColumn.items(
                    count = size,
                    key = key,
                    itemContent = composableLambdaInstance(-1979296443, true, renderer)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            else -> {
                val items = itemsOrCallback as List<ChannelItem>
                val size = items.size
                val key = ItemKeyFunction(items, 11)
                // The favorite-id state is passed on unread; the renderer reads its set for each
                // row.
                val favoriteIds = idOrState as MutableState<*>
                val renderer = ChannelItemRenderer(
                    items,
                    channelMode,
                    playbackViewModel,
                    onAction,
                    libraryViewModel,
                    sharedState,
                    favoriteIds
                )
                lazyColumn.items(
                    count = size,
                    key = key,
                    itemContent = composableLambdaInstance(-204731653, true, renderer)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
        }
    }
}
