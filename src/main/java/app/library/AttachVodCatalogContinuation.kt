package app.library

import android.util.Log
import com.selsarel.player01.data.iptv.IptvCredentials
import kotlinx.coroutines.CancellationException

/**
 * Attaches the VOD/series catalog for the given Xtream credentials and saves
 * the catalog snapshot. Ordinary failures are only logged; afterwards the
 * category orders are saved and the loading flag is cleared, and any other
 * error is thrown again.
 */
internal suspend fun attachVodCatalog(
    viewModel: LibraryBrowseViewModel,
    credentials: IptvCredentials
) {
    var caught: Throwable? = null
    // Stays true for the whole attach and is cleared afterwards.
    viewModel._isSyncing.value = true
    try {
        // Exceptions stop here and are only logged. A cancellation and other Throwables reach the
        // outer catch.
        try {
            viewModel.playlistLoader.attachXtreamVodSeriesForCredentials(credentials)
            viewModel.saveCatalogForActiveServer(credentials)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("LibraryBrowseVM", "VOD/series attach or catalog cache save failed", e)
        }
    } catch (e: Throwable) {
        caught = e
    } finally {
        viewModel.syncVodCategoryOrder()
        viewModel.syncSeriesCategoryOrder()
    }
    // Runs even when a Throwable was caught. That Throwable is rethrown only after the flag is
    // cleared.
    viewModel.bumpRevision()
    viewModel._isSyncing.value = false
    if (caught != null) throw caught
}
