/*
 * Saves an edited server entry while keeping its stored health, subscription, error and probe
 * data, and keeps catalog readiness only when the catalog fingerprint is unchanged. Before saving,
 * the entry's playlist lines are migrated and its legacy M3U fields are synced from those lines,
 * and after saving, the server list is reloaded. Any failure in these steps goes to the callback.
 * Afterwards, if the edited server is the active one, it is reconnected.
 */
package app.config

import com.selsarel.player01.data.iptv.IptvCatalogCacheStore
import com.selsarel.player01.data.iptv.IptvServerEntry
import kotlinx.coroutines.CoroutineScope

class UpdateServerAction(private val callback: (Throwable?) -> Unit, private val repository: IptvServerRepository, private val entry: IptvServerEntry) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = repository.serversStore
        var error: Throwable? = null
        
        try {
            val state = store.readState()
            // An id missing from the store aborts with an error passed to the callback, so this
            // path cannot add a server.
            val existing = state.servers.firstOrNull { it.id == entry.id } ?: throw IllegalStateException("Server not found")
            
            val migratedPlaylistLines = entry.withMigratedPlaylistLines()
            val synced = migratedPlaylistLines.syncLegacyM3uFieldsFromLines()
            val catalogPrevious = state.servers.firstOrNull { it.id == entry.id }
            val previousFingerprint = catalogPrevious?.catalogFingerprint
            val newFingerprint = IptvCatalogCacheStore.catalogFingerprint(synced.toCredentials())
            // Example: a stored fingerprint equal to the new one with catalogReady false still
            // counts as changed, so the saved entry gets a null fingerprint, catalogReady false, a
            // ready time of 0 and liveChannelsReady false.
            val fingerprintUnchanged = catalogPrevious != null && catalogPrevious.catalogReady && previousFingerprint == newFingerprint
            
            // Health and probe data carry over; the catalog state only when the fingerprint is unchanged
            store.updateServer(synced.copy(
                lastHealthTotal = existing.lastHealthTotal,
                lastHealthOk = existing.lastHealthOk,
                lastHealthFail = existing.lastHealthFail,
                lastHealthLiveCount = existing.lastHealthLiveCount,
                lastHealthVodCount = existing.lastHealthVodCount,
                lastHealthSeriesCount = existing.lastHealthSeriesCount,
                lastHealthAtEpochMs = existing.lastHealthAtEpochMs,
                subscriptionExpiryText = existing.subscriptionExpiryText,
                subscriptionStartText = existing.subscriptionStartText,
                lastError = existing.lastError,
                fullLinkProbeOk = existing.fullLinkProbeOk,
                fullLinkProbeFail = existing.fullLinkProbeFail,
                fullLinkProbeTotal = existing.fullLinkProbeTotal,
                fullLinkProbeAtEpochMs = existing.fullLinkProbeAtEpochMs,
                catalogFingerprint = if (fingerprintUnchanged) existing.catalogFingerprint else null,
                catalogReady = fingerprintUnchanged,
                catalogReadyAtEpochMs = if (fingerprintUnchanged) existing.catalogReadyAtEpochMs else 0L,
                liveChannelsReady = if (fingerprintUnchanged) existing.liveChannelsReady else false
            ))
            repository.reloadServers()
        } catch (e: Throwable) {
            error = e
        }
        
        callback.invoke(error)
        // The state is re-read after saving, and connect runs outside the try, so its exceptions
        // reach the caller rather than the callback.
        if (error == null && repository.serversStore.readState().activeServerId == entry.id) {
            repository.connect(entry.id)
        }
    }
}
