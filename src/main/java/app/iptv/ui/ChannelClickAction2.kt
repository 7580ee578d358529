package app.iptv.ui

import com.selsarel.player01.data.library.ChannelItem
import app.library.ChannelLibrary
import app.library.PlayerController
import R.X_2
import R5.a_2

class ChannelClickAction2(
    private val selectable: Boolean,
    private val channel: ChannelItem,
    private val playback: PlayerController,
    private val onPlay: a_2,
    private val favorites: ChannelLibrary,
    private val selectedId: X_2,
    private val mode: Int
) : a_2 {
    override fun invoke(): Any {
        // A second click on the selected channel that is already playing plays it and clears the selection.
        if (selectable &&
            selectedId.getValue() == channel.id &&
            playback.isPlaying() &&
            !playback.isFullscreen() &&
            playback.currentChannelId() == channel.id
        ) {
            // onPlay runs before the channel is recorded and played.
            onPlay.invoke()
            favorites.addRecent(channel.id)
            playback.play(channel, true)
            // After the selection is cleared, the next click previews the channel again.
            selectedId.setValue(null as String?)
            return Unit
        }

        // The channel is recorded as recent on both paths. Here it is previewed and becomes the
        // selection.
        favorites.addRecent(channel.id)
        playback.preview(channel)
        selectedId.setValue(channel.id as String?)
        return Unit
    }
}
