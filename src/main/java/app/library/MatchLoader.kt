package app.library

internal suspend fun LibraryBrowseViewModel.loadMatches() {
    liveLoadingState.value = true
    val result = matchesRepository.fetchMatches()
    result
        .onSuccess { matches ->
            seriesListState.value = matches
            // Success clears this state; failure writes the error text into it.
            selectedEpisodeState.value = null
        }
        .onFailure { error ->
            selectedEpisodeState.value = error.message ?: "Network error"
        }
    // Runs after either the success or the failure branch of the returned result.
    liveLoadingState.value = false
}
