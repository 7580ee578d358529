/*
 * Stores an IPTV server entry with its playlist fields normalized, reloads the server list and
 * sets the preload state to starting at 3 percent.
 */
package app.config

import com.selsarel.player01.data.iptv.IptvServerEntry

internal suspend fun IptvServerRepository.upsertIptvServer(
    entry: IptvServerEntry,
    onResult: (Throwable?) -> Unit,
) {
    // Failures from any step are caught and passed to onResult, not thrown.
    val err = runCatching {
        val migrated = entry.withMigratedPlaylistLines().syncLegacyM3uFieldsFromLines()
        serversStore.upsertServer(migrated, syncActive = true)
        reloadServers()
        preloadState.value = IptvPreloadState(
            inProgress = true,
            percent = 3,
            message = "Preparing IPTV subscription…",
            serverId = migrated.id,
        )
    }.exceptionOrNull()
    onResult(err)
    if (err == null) {
        // Preload begins only on success, after the callback has run.
        startPreload(entry.id)
    }
}
