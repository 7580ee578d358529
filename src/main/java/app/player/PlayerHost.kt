package app.player

import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem

/**
 * The player screen's state as the activity's key handling sees it: PlayerScreen updates it after
 * every composition, the player chrome clears the channel when it is torn down.
 */
class PlayerHost {
    var channel: ChannelItem? = null
    var playback: PlaybackViewModel? = null
    var libraryViewModel: LibraryBrowseViewModel? = null
    var panelOpen = false
    var section = 0
    var expanded = false

    fun update(
        playback: PlaybackViewModel,
        libraryViewModel: LibraryBrowseViewModel,
        panelOpen: Boolean,
        section: Int,
        expanded: Boolean,
    ) {
        this.playback = playback
        this.libraryViewModel = libraryViewModel
        this.panelOpen = panelOpen
        this.section = section
        this.expanded = expanded
        channel = playback.getCurrentChannelId()?.let { IptvChannelRegistry.byId(it) }
    }
}
