/*
 * Registers a list of channel items with a lazy container, choosing the container type and the
 * per-item content by which constructor ran. Each constructor packs its differing arguments into
 * three untyped capture fields, and invoke casts the receiver and those captures back to the types
 * its variant expects. The count is the list's size, and each index's content is a
 * ChannelRowContent or ChannelTileContent built from that same list.
 */
package app.iptv.ui

import app.activation.ItemKeyFunction
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import callbacks.ItemContentTypeFunction
import com.selsarel.player01.data.library.ChannelItem
import i0.o_2
import lists.ItemKeyWrapper
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * Fills either a lazy column (variant 0) or a lazy vertical grid (variant 1) with channel items.
 */
class ChannelListBuilder : (Any) -> Unit {
    val variant: Int
    val items: List<ChannelItem>
    /**
     * Holds currentChannelId in variant 0 and onAction in variant 1; the second and third captures
     * hold onChannelClick and the focus requester, or the library and playback view models.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val thirdCapture: Any?
    val flag: Boolean

    constructor(
        items: List<ChannelItem>,
        onAction: () -> Unit,
        libraryViewModel: LibraryBrowseViewModel,
        playbackViewModel: PlaybackViewModel,
        flag: Boolean
    ) {
        variant = 1
        this.items = items
        firstCapture = onAction
        secondCapture = libraryViewModel
        thirdCapture = playbackViewModel
        this.flag = flag
    }

    constructor(
        items: List<ChannelItem>,
        currentChannelId: String?,
        onChannelClick: (ChannelItem) -> Unit,
        flag: Boolean,
        focusRequester: o_2
    ) {
        variant = 0
        this.items = items
        firstCapture = currentChannelId
        secondCapture = onChannelClick
        this.flag = flag
        thirdCapture = focusRequester
    }

    /**
     * The receiver is cast without a check, so it must be a LazyListScope for variant 0 and a
     * LazyGridScope otherwise, or a ClassCastException is thrown.
     */
    override fun invoke(receiver: Any) {
        when (variant) {
            0 -> {
                val lazyColumn = receiver as LazyListScope
                val keySelector = ItemKeySelector(0)
                val items = this.items
                val size = items.size
                // The key and content-type functions receive the same list as the row content.
                val key = ItemKeyWrapper(keySelector, 23, items)
                val contentType = ItemContentTypeFunction(items, 2)
                val flag = this.flag
                val focusRequester = thirdCapture as o_2
                val currentChannelId = firstCapture as String?
                val onChannelClick = secondCapture as (ChannelItem) -> Unit
                val rowContent = ChannelRowContent(items, currentChannelId, onChannelClick, flag, focusRequester)
                lazyColumn.items(
                    count = size,
                    key = key,
                    contentType = contentType,
                    itemContent = composableLambdaInstance(-1091073711, true, rowContent)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            else -> {
                val lazyVerticalGrid = receiver as LazyGridScope
                val items = this.items
                val size = items.size
                val key = ItemKeyFunction(items, 7)
                val playbackViewModel = thirdCapture as PlaybackViewModel
                val flag = this.flag
                val onAction = firstCapture as () -> Unit
                val libraryViewModel = secondCapture as LibraryBrowseViewModel
                val tileContent = ChannelTileContent(items, onAction, libraryViewModel, playbackViewModel, flag)
                // Unlike the column, the grid is given no content type.
                lazyVerticalGrid.items(
                    count = size,
                    key = key,
                    itemContent = composableLambdaInstance(83940931, true, tileContent)
                        as @Composable LazyGridItemScope.(Int) -> Unit
                )
            }
        }
    }
}
