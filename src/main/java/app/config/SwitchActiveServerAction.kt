/*
 * Makes a server active, reloads the server list, reports the outcome, then connects only if the
 * switch succeeded and the server changed.
 */
package app.config

import kotlinx.coroutines.CoroutineScope

class SwitchActiveServerAction(private val repository: IptvServerRepository, private val callback: (Throwable?) -> Unit, private val serverId: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = repository.serversStore
        var error: Throwable? = null
        // Read before the switch so reselecting the already active server does not reconnect.
        val previous = store.readState().activeServerId
        
        try {
            store.setActiveServer(serverId)
            repository.reloadServers()
        } catch (e: Throwable) {
            error = e
        }
        
        callback.invoke(error)
        if (error == null && previous != serverId) {
            repository.connect(serverId)
        }
    }
}
