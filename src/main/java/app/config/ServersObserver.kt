package app.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Runs when a catalog load has registered the movies: republishes the servers and moves the
 * progress on to the series.
 */
class ServersObserver(private val repository: IptvServerRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.reloadServers()
        repository.preloadState.update {
            if (it.inProgress) it.copy(percent = maxOf(it.percent, 70), progressMovies = 100, message = "Loading series…") else it
        }
    }
}
