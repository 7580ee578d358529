/*
 * Loads the playlist quietly, using the cache, unless the source is demo or the registry is
 * already in playlist mode.
 */
package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.iptv.IptvSourceMode

internal suspend fun LibraryBrowseViewModel.loadChannelSource() {
    refreshOnGenerationChange()
    val creds = credentialsStore.read()
    if (creds.mode == IptvSourceMode.DEMO) return
    if (IptvChannelRegistry.isPlaylistMode()) return
    loadPlaylist(quiet = true, skipCache = false)
    // Records the registry generations seen after this load.
    lastPlaylistGeneration = IptvChannelRegistry.livePlaylistGeneration
    lastLoadGeneration = IptvChannelRegistry.loadGeneration
}
