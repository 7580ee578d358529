/*
 * Adds one lazy-list item per channel, keyed by id. Each item hands its channel, index and the
 * shared playback, filter, focus and search state to the favoriteChannelList extension.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

private class FavoriteChannelList(
    private val channels: List<ChannelItem>,
    private val showLogos: Boolean,
    private val playback: PlaybackViewModel,
    private val onSelect: () -> Unit,
    private val channelFilter: LibraryBrowseViewModel,
    private val title: String,
    private val headerFocusRequester: FocusRequester?,
    private val footerFocusRequester: FocusRequester?,
    private val queryState: MutableState<String?>,
    private val visibleState: MutableState<Boolean?>,
) {
    operator fun invoke(scope: LazyListScope) {
        // Ids must be unique, as LazyList rejects duplicate keys; every row receives the same
        // focus requesters and state holders.
        scope.items(channels.size, key = { channels[it].id }) { index ->
            channels[index].favoriteChannelList(index, showLogos, playback, onSelect, channelFilter, title, headerFocusRequester, footerFocusRequester, queryState, visibleState)
        }
    }

}
