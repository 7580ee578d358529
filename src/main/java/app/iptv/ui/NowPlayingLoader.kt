/*
 * Sets the view model's now-playing line in a coroutine: a null or blank channel id clears it to
 * null; otherwise the catalog item for that id goes to nowPlayingLine.
 */
package app.iptv.ui

import com.selsarel.player01.data.library.ChannelCatalog
import kotlinx.coroutines.CoroutineScope
import app.library.LibraryBrowseViewModel

class NowPlayingLoader(
    val libraryViewModel: LibraryBrowseViewModel,
    val currentChannelId: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val nowPlaying = libraryViewModel._nowPlaying
        val channelId = currentChannelId
        if (channelId == null || channelId.isBlank()) {
            nowPlaying.value = null
        } else {
            val item = ChannelCatalog.byId(channelId)
            nowPlaying.value = libraryViewModel.epgRepository.nowPlayingLine(item)
        }
    }
}
