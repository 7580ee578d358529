/*
 * Runs the library start-up steps in order. First comes an optional refresh controlled by
 * refreshOnStart. Then, only when autoRefresh is set, a generation-change sync runs, followed by a
 * channel source load.
 */
package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry

class StartupSyncSequence(
    private val refreshOnStart: Boolean,
    private val viewModel: LibraryBrowseViewModel,
    private val autoRefresh: Boolean
) {
    suspend fun run() {
        if (refreshOnStart) {
            // In playlist mode the channel count is taken from the registry total before the
            // keywords load.
            if (IptvChannelRegistry.isPlaylistMode()) {
                viewModel._channelCount.value = IptvChannelRegistry.totalCount()
            }
            // The revision is bumped both before and after loading sports keywords.
            viewModel.bumpRevision()
            viewModel.loadSportsKeywords()
            viewModel.bumpRevision()
        }
        // Without autoRefresh, only the start-up refresh runs; the generation sync and forced load are skipped.
        if (!autoRefresh) return
        viewModel.bumpRevision()
        viewModel.refreshOnGenerationChange()
        viewModel.loadChannelSource()
    }
}
