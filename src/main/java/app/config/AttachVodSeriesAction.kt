/*
 * Suspending action that asks the playlist loader to attach Xtream VOD and series for one set of
 * credentials, passing a callback that re-observes servers.
 */
package app.config

import com.selsarel.player01.data.iptv.IptvCredentials
import kotlinx.coroutines.CoroutineScope

class AttachVodSeriesAction(private val repository: IptvServerRepository, private val credentials: IptvCredentials) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.playlistLoader.attachXtreamVodSeriesForCredentials(credentials) {
            ObserveServersAction(repository).invoke()
        }
    }
}
