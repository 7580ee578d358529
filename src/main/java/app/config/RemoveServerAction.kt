package app.config

import kotlinx.coroutines.CoroutineScope

class RemoveServerAction(private val callback: (Throwable?) -> Unit, private val repository: IptvServerRepository, private val serverId: String) {

    public final suspend fun invoke(scope: CoroutineScope) {
        var error: Throwable? = null
        
        // If removal throws, reload is skipped; any failure goes to the callback, and null means
        // both steps succeeded.
        try {
            repository.store.removeServer(serverId)
            repository.reload()
        } catch (e: Throwable) {
            error = e
        }
        
        callback.invoke(error)
    }
}
