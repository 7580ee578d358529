/*
 * Migrates legacy server records first, so the reloads that follow read already-migrated data.
 */
package app.config

internal suspend fun IptvServerRepository.migrateLegacyIptvServers() {
    serversStore.migrateFromLegacyIfNeeded(credentialsStore)
    reloadServers()
    loadActiveServer()
}
