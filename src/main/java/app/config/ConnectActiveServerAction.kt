/*
 * Connects to the stored active server and reports the result to the callback as an error message,
 * or null.
 */
package app.config

import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.isConfiguredNonDemo
import kotlinx.coroutines.CoroutineScope

class ConnectActiveServerAction(private val repository: IptvServerRepository, private val callback: (String?) -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = repository.serversStore.readState()
        val active = state.activeServerId
        var server: IptvServerEntry? = null
        
        if (active != null) {
            server = state.servers.firstOrNull { it.id == active }
        }
        
        // No active id, no matching entry, or demo or unconfigured credentials all give the same
        // message.
        if (server == null || !server.toCredentials().isConfiguredNonDemo()) {
            callback.invoke("No active IPTV server")
        } else {
            // An exception with no message also reports null.
            callback.invoke(runCatching { repository.connect(server.id) }.exceptionOrNull()?.message)
        }
    }
}
