package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry

class StartupSyncSequence(
    private val refreshOnStart: Boolean,
    private val repository: LibraryBrowseViewModel,
    private val autoRefresh: Boolean
) {
    suspend fun run() {
        if (refreshOnStart) {
            // In playlist mode, the channel count is taken from the registry before the other
            // refreshes run.
            if (IptvChannelRegistry.isPlaylistMode()) {
                repository._channelCount.value = IptvChannelRegistry.totalCount()
            }
            repository.bumpRevision()
            repository.loadSportsKeywords()
            repository.bumpRevision()
        }
        // Without autoRefresh, only the start-up refresh runs; the generation sync and forced load are skipped.
        if (!autoRefresh) return
        repository.bumpRevision()
        repository.refreshOnGenerationChange()
        repository.loadChannelSource()
    }
}
