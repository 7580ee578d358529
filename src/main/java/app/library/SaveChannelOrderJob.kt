/*
 * Saves the live channel order for one group by calling the view model's saver on the IO
 * dispatcher, suspending until it returns.
 */
package app.library

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveChannelOrderJob(
    private val viewModel: LibraryBrowseViewModel,
    private val group: String,
    private val channelIds: List<String>
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            viewModel.liveChannelOrderSaver(group, channelIds)
        }
    }
}
