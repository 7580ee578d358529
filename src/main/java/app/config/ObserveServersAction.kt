/*
 * Runs ServersObserver for the repository on the main dispatcher, suspending the caller until it
 * finishes.
 */
package app.config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ObserveServersAction(private val repository: IptvServerRepository) {

    public final suspend fun invoke() {
        withContext(Dispatchers.Main) { ServersObserver(repository).invoke(this) }
    }
}
