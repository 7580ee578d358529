package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry

internal suspend fun LibraryBrowseViewModel.resolveLink(onResolved: (String) -> Unit) {
    // Reads from cache only, with no forced refresh.
    val link = loadPlaylist(forceRefresh = false, cacheOnly = true)
    lastPlaylistGeneration = IptvChannelRegistry.getLivePlaylistGeneration()
    lastLoadGeneration = IptvChannelRegistry.getLoadGeneration()
    // Keywords load after the generations are recorded, before the link reaches the callback.
    loadSportsKeywords()
    onResolved(link)
}
