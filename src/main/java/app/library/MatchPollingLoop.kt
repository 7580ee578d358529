/*
 * Polls the matches repository until the given scope stops, publishing results, error text and a
 * loading flag into the view model. The wait between cycles resets to 2 s after a success and
 * doubles after each failure. For example, five failures in a row wait 4, 8, 16 and 32 s, then 60
 * s, because 64 s is over the cap.
 */
package app.library

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class MatchPollingLoop(
    private val viewModel: LibraryBrowseViewModel
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        var retryDelayMs = 2_000L
        while (coroutineScope.isActive) {
            viewModel._matchesLoading.value = true
            viewModel.matchesRepository.fetchMatches()
                .onSuccess { matches ->
                    viewModel.matchesState.value = matches
                    // A failure leaves matchesState untouched, so the last successful list stays
                    // published alongside the error.
                    viewModel.matchesErrorState.value = null
                    retryDelayMs = 2_000L
                }
                .onFailure { error ->
                    viewModel.matchesErrorState.value = error.message ?: "Network error"
                    // Back off exponentially after a failure, capped at one minute
                    retryDelayMs =
                        (retryDelayMs * 2L).coerceAtMost(60_000L)
                }
            viewModel._matchesLoading.value = false
            delay(retryDelayMs)
            // Checked after the wait so that a scope that stopped during the delay does not raise
            // the loading flag again.
            if (!coroutineScope.isActive) return
            viewModel._matchesLoading.value = true
        }
    }
}
