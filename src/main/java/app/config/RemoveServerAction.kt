/*
 * Deletes one server from the store, reloads the server list, and passes any thrown error, or null
 * on success, to the callback.
 */
package app.config

import kotlinx.coroutines.CoroutineScope

class RemoveServerAction(private val callback: (Throwable?) -> Unit, private val repository: IptvServerRepository, private val serverId: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var error: Throwable? = null
        
        try {
            repository.serversStore.removeServer(serverId)
            // Skipped if removal throws.
            repository.reloadServers()
        } catch (e: Throwable) {
            error = e
        }
        
        callback.invoke(error)
    }
}
