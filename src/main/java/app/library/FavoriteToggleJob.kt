/*
 * Toggles one channel's favorite membership. It reads the view model's current set and order,
 * derives both new values, reconciles them, writes both to the browse preferences and only after
 * that assigns them to the view model's flows.
 */
package app.library

import com.selsarel.player01.data.library.LibraryBrowsePreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Adds the channel to the favorites or removes it, keeps the favorite order in step,
 * persists both and then publishes them.
 */
class FavoriteToggleJob(
    private val viewModel: LibraryBrowseViewModel,
    private val channelId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val current =
            viewModel._favoriteIds.value
        val set = if (current.contains(channelId)) {
            current - channelId
        } else {
            current + channelId
        }
        val mutableList =
            viewModel._favoriteOrder.value.toMutableList()
        // The order follows the new set. A removed id is dropped from the list, and an added id is
        // appended at the end only if missing. Adding "a" with order [b] gives [b, a].
        if (!set.contains(channelId)) {
            mutableList.remove(channelId)
        } else if (!mutableList.contains(channelId)) {
            mutableList.add(channelId)
        }
        val mergedOrder =
            LibraryBrowseViewModel.reconcileOrder(
                mutableList,
                set
            )
        viewModel.browsePreferences.setFavorites(set)
        val preferences: LibraryBrowsePreferences =
            viewModel.browsePreferences
        preferences.setFavoriteChannelOrder(mergedOrder)
        viewModel._favoriteIds.value = set
        viewModel._favoriteOrder.value = mergedOrder
    }
}
