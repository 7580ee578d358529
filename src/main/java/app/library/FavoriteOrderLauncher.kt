package app.library

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LibraryBrowseViewModel.favoriteOrderLauncher(ids: List<String>) {
        // Saving runs on Dispatchers.IO, not the caller's context.
        withContext(Dispatchers.IO) {
            favoriteOrderSaver(ids)
        }
    }
