/*
 * Restores the saved browse state and then loads the playlist. Only if both succeed does it record
 * the registry generations and launch the EPG refresh. A failure in the first step ends the
 * function early, so nothing after it runs.
 */
package app.library

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelCatalog
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Restores the persisted browse state into the view model, runs the first
 * playlist load and starts the EPG refresh. Any failure is logged and
 * published as the load error.
 */
internal suspend fun initLoad(viewModel: LibraryBrowseViewModel) {
    try {
        // The restore holds the bouquet syncs' lock, so a sync launched meanwhile (the screen's first
        // refreshOnGenerationChange) waits and merges into the saved orders, not the defaults.
        viewModel.loadMutex.withLock {
            val browsePreferences = viewModel.browsePreferences.readInitial()
            viewModel._favoriteIds.value = browsePreferences.favorites
            // The favorite order is passed through reconcileOrder together with the favorite set,
            // not copied straight from storage.
            viewModel._favoriteOrder.value = LibraryBrowseViewModel.reconcileOrder(
                browsePreferences.favoriteChannelOrder,
                browsePreferences.favorites
            )
            // Only an empty stored list falls back to the default bouquet order. On a fresh
            // install, for example, the defaults are used.
            viewModel._bouquetOrder.value =
                browsePreferences.bouquetOrder.ifEmpty { ChannelCatalog.defaultBouquetOrder() }
            viewModel._vodCategoryOrder.value = browsePreferences.vodCategoryOrder
            viewModel._seriesCategoryOrder.value = browsePreferences.seriesCategoryOrder
            viewModel._liveChannelOrders.value = browsePreferences.liveChannelOrders
            viewModel._sportsChannelOrder.value = browsePreferences.sportsChannelOrder
            viewModel._selectedTabIndex.value = browsePreferences.mainTab
            viewModel._liveTab.value = browsePreferences.liveTab
            viewModel._channelsSubMode.value = browsePreferences.channelsSubMode
            viewModel._lastChannelId.value = browsePreferences.lastChannelId
            viewModel._parentalEnabled.value = browsePreferences.parentalEnabled
            // The PIN hash is a plain field rather than a flow, so observers get no update when it
            // changes.
            viewModel.pinHash = browsePreferences.pinHash
            viewModel._adultUnlockUntil.value = browsePreferences.adultUnlockUntil
            viewModel._rtlLayout.value = browsePreferences.rtlLayout
            viewModel.recentChannelIds.value = browsePreferences.recentChannelIds
        }
        // The revision is bumped after the lock is released, so observers see the whole restored
        // state at once.
        viewModel.bumpRevision()
        viewModel._syncError.value = null
        // The playlist loads only after the restore finishes, so it runs against the restored
        // orders and tabs.
        viewModel.loadPlaylist(quiet = true, skipCache = false)
    } catch (error: Exception) {
        Log.e("LibraryBrowseVM", "init failed", error)
        // A generic text stands in when the exception has no message.
        viewModel._syncError.value =
            error.message ?: "Library failed to start. Try closing and reopening the app."
        // Returning here skips the generation recording and the EPG refresh below.
        return
    }

    try {
        // The generations are recorded after the first load, so refreshOnGenerationChange can
        // compare them later.
        viewModel.lastPlaylistGeneration = IptvChannelRegistry.livePlaylistGeneration
        viewModel.lastLoadGeneration = IptvChannelRegistry.loadGeneration
        // The refresh is launched without waiting. Its exceptions go to the scope and are not
        // caught by this try.
        viewModel.viewModelScope.launch { refreshEpg(viewModel) }
    } catch (error: Exception) {
        Log.e("LibraryBrowseVM", "init failed", error)
        viewModel._syncError.value =
            error.message ?: "Library failed to start. Try closing and reopening the app."
    }
}
