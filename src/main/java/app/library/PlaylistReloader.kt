package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry

internal suspend fun LibraryBrowseViewModel.reloadPlaylist(onResult: (String?) -> Unit) {
    // A reported (not quiet) load that skips the cache; the result is its error message or null.
    val error = loadPlaylist(quiet = false, skipCache = true)
    lastPlaylistGeneration = IptvChannelRegistry.livePlaylistGeneration
    lastLoadGeneration = IptvChannelRegistry.loadGeneration
    // Keywords load after the generations are recorded, before the error reaches the callback.
    loadSportsKeywords()
    onResult(error)
}
