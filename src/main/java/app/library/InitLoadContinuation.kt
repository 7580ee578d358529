package app.library

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.iptv.ui.ChannelComponents
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelCatalog
import kotlinx.coroutines.launch

/**
 * Restores the persisted browse state into the view model, runs the first
 * playlist load and starts the EPG refresh. Any failure is logged and
 * published as the load error.
 */
internal suspend fun initLoad(viewModel: LibraryBrowseViewModel) {
    // A failure here logs, publishes the error and returns, so the generations and the EPG refresh
    // are never touched.
    try {
        val browsePreferences = viewModel.browsePreferences.readInitial()
        viewModel.liveGroupOrderState.value = browsePreferences.favorites
        viewModel.favoriteOrderState.value = viewModel.mergeGroupOrder(
            browsePreferences.favoriteChannelOrder,
            browsePreferences.favorites
        )
        // An empty saved bouquet order falls back to the catalog default.
        viewModel.bouquetOrderState.value =
            browsePreferences.bouquetOrder.ifEmpty { ChannelCatalog.defaultBouquetOrder() }
        viewModel.vodCategoryOrderState.value = browsePreferences.vodCategoryOrder
        viewModel.seriesCategoryOrderState.value = browsePreferences.seriesCategoryOrder
        viewModel.liveChannelOrdersState.value = browsePreferences.liveChannelOrders
        viewModel.sportsChannelOrderState.value = browsePreferences.sportsChannelOrder
        viewModel.selectedGroupState.value = browsePreferences.mainTab
        viewModel.selectedSeriesState.value = browsePreferences.liveTab
        viewModel.groupRevisionState.value = browsePreferences.channelsSubMode
        viewModel.selectedGroupIdState.value = browsePreferences.lastChannelId
        viewModel.cacheStaleState.value = browsePreferences.parentalEnabled
        viewModel.pinnedOrderState = browsePreferences.pinHash
        viewModel.lastUpdateState.value = browsePreferences.adultUnlockUntil
        viewModel.vodLoadingState.value = browsePreferences.rtlLayout
        viewModel.recentChannelIds.value = browsePreferences.recentChannelIds
        // Runs only after every restored value above has been assigned.
        viewModel.applyRestoredState()
        viewModel.errorMessageState.value = ChannelComponents.DEFAULT
        // Runs after the restored state has been applied, since it is the first open and not a
        // manual reload.
        viewModel.loadPlaylist(initialOpen = true, manual = false)
    } catch (error: Exception) {
        Log.e("LibraryBrowseVM", "init failed", error)
        viewModel.loadErrorState.value =
            error.message ?: "Library failed to start. Try closing and reopening the app."
        return
    }

    try {
        // Generations are recorded only after the first load returns without error.
        viewModel.lastLoadGeneration = IptvChannelRegistry.livePlaylistGeneration
        viewModel.loadGeneration = IptvChannelRegistry.loadGeneration
        // Launched without waiting, so failures inside refreshEpg are not caught by this try.
        viewModel.viewModelScope.launch { refreshEpg(viewModel) }
    } catch (error: Exception) {
        Log.e("LibraryBrowseVM", "init failed", error)
        viewModel.loadErrorState.value =
            error.message ?: "Library failed to start. Try closing and reopening the app."
    }
}
