/*
 * Fetches matches while the loading flag is set, then stores either the results or an error
 * message.
 */
package app.library

internal suspend fun LibraryBrowseViewModel.loadMatches() {
    _matchesLoading.value = true
    val result = matchesRepository.fetchMatches()
    result
        .onSuccess { matches ->
            matchesState.value = matches
            // A success clears any earlier error, while a failure keeps the previous matches.
            matchesErrorState.value = null
        }
        .onFailure { error ->
            matchesErrorState.value = error.message ?: "Network error"
        }
    _matchesLoading.value = false
}
