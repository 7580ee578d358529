package app.library

import kotlinx.coroutines.withContext

internal suspend fun LibraryBrowseViewModel.favoriteOrderLauncher(ids: List<String>) {
        // Saving runs in the context c6.q0_2.z, not the caller's.
        withContext(c6.q0_2.z) {
            favoriteOrderSaver(ids)
        }
    }
