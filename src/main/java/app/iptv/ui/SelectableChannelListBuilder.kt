/*
 * Adds one lazy list item per element of channels, keyed by ItemKeyFunction variant 3. Every item
 * is rendered through one ChannelItemsRenderer that shares all the captured state, and selected
 * becomes that renderer's selectable flag.
 */
package app.iptv.ui

import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import R.X_2
import R5.a_2
import R5.c_2
import app.activation.ItemKeyFunction
import y.h_2

class SelectableChannelListBuilder(
    private val channels: List<*>,
    private val selected: Boolean,
    private val playerState: PlaybackViewModel,
    private val onChannelClick: a_2,
    private val favorites: LibraryBrowseViewModel,
    private val selectedId: X_2
) : c_2 {
    override fun invoke(obj: Any): Any {
        val lazyScope = obj as h_2
        // The count is taken from channels at this call, and the renderer indexes into the same
        // list.
        val size: Int = channels.size
        val keyLambda = ItemKeyFunction(channels, 3)
        val itemRenderer = ChannelItemsRenderer(
            channels = channels,
            selectable = selected,
            playback = playerState,
            onItemClick = onChannelClick,
            favoritesStore = favorites,
            selectedIdState = selectedId
        )
        h_2.R(lazyScope, size, keyLambda, Z.a_2(-713634469, itemRenderer, true))
        return Unit
    }
}
