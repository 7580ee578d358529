/*
 * Click handler for one channel row: it selects the channel, or, when the already selected channel
 * is clicked again while it plays outside fullscreen, it plays it and clears the selection.
 */
package app.iptv.ui

import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import androidx.compose.runtime.MutableState

class ChannelRowClickAction(
    private val selectable: Boolean,
    private val channel: ChannelItem,
    private val playback: PlaybackViewModel,
    private val onPlay: () -> Unit,
    private val favorites: LibraryBrowseViewModel,
    private val selectedId: MutableState<String?>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        // A second click on the selected channel that is already playing plays it and clears the selection.
        if (selectable &&
            selectedId.value == channel.id &&
            playback.isPlaying() &&
            !playback.isFullscreen() &&
            playback.getCurrentChannelId() == channel.id
        ) {
            onPlay.invoke()
            favorites.selectChannelId(channel.id)
            playback.playChannel(channel, true)
            selectedId.value = null
            return
        }

        // Taken whenever any of the five checks fails: the id is recorded, the channel is selected
        // in playback and marked selected, so the next click on it can take the branch above.
        favorites.selectChannelId(channel.id)
        playback.selectChannel(channel)
        selectedId.value = channel.id
    }
}
