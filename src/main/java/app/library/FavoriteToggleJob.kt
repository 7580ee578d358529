package app.library

import com.selsarel.player01.data.library.LibraryBrowsePreferences

/**
 * Adds the channel to the favorites or removes it, keeps the favorite order in step,
 * persists both and then publishes them.
 */
class FavoriteToggleJob(
    private val viewModel: LibraryBrowseViewModel,
    private val channelId: String
) : suspend (app.coroutines.core.B_2) -> Unit {

    override suspend fun invoke(scope: app.coroutines.core.B_2) {
        // The new set is derived from the last published set, which is the same state written at
        // the end of this job.
        val current =
            viewModel.liveGroupOrderState.value as Set<String>
        val set = if (current.contains(channelId)) {
            F5.G_2.R(current, channelId)
        } else {
            F5.G_2.W(current, channelId)
        }
        val mutableList =
            F5.o_2.K0(viewModel.favoriteOrderState.value as Collection<String>)
        // The order follows the new set: an id missing from it is dropped, a newly present id is
        // appended last, and an id already listed keeps its place.
        if (!set.contains(channelId)) {
            mutableList.remove(channelId)
        } else if (!mutableList.contains(channelId)) {
            mutableList.add(channelId)
        }
        val mergedOrder =
            LibraryBrowseViewModel.mergeGroupOrder(
                viewModel,
                mutableList,
                set
            )
        // Both values are stored before either is published, so observers never see a favorite set
        // that is not yet persisted.
        viewModel.browsePreferences.setFavorites(set)
        val preferences: LibraryBrowsePreferences =
            viewModel.browsePreferences
        preferences.setFavoriteChannelOrder(mergedOrder)
        viewModel.liveGroupOrderState.i(set)
        viewModel.favoriteOrderState.i(mergedOrder)
    }
}
