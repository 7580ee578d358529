package app.library

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LibraryBrowseViewModel.bouquetOrderLauncher(ids: ArrayList<String>) {
    // Saving runs on Dispatchers.IO, not the caller's context.
    withContext(Dispatchers.IO) {
        bouquetOrderSaver(ids)
    }
}
