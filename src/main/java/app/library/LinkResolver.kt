package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry

internal suspend fun LibraryBrowseViewModel.resolveLink(onResolved: (String?) -> Unit) {
    // A reported (not quiet) load that skips the cache; the link is its error message or null.
    val link = loadPlaylist(quiet = false, skipCache = true)
    lastPlaylistGeneration = IptvChannelRegistry.livePlaylistGeneration
    lastLoadGeneration = IptvChannelRegistry.loadGeneration
    // Keywords load after the generations are recorded, before the link reaches the callback.
    loadSportsKeywords()
    onResolved(link)
}
