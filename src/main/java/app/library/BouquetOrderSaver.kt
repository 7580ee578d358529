/*
 * Saves a chosen group order under loadMutex and persists it. It also publishes the order to
 * _bouquetOrder, then bumps the revision in playlist mode.
 */
package app.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry
import kotlinx.coroutines.sync.withLock

internal suspend fun LibraryBrowseViewModel.bouquetOrderSaver(groups: ArrayList<String>) {
    loadMutex.withLock {
        val toSave = if (IptvChannelRegistry.isPlaylistMode()) {
            val order = IptvChannelRegistry.currentGroupOrder().toSet()
            val seen = mutableSetOf<String>()
            // Only registry groups are kept, each once; with registry [A, B, C], input [B, X, B]
            // keeps [B], then A and C follow: [B, A, C].
            val orderedGroups = groups.filter { it in order && seen.add(it) }
            orderedGroups + IptvChannelRegistry.currentGroupOrder().filterNot { it in seen }
        } else {
            groups
        }
        browsePreferences.setBouquetOrder(toSave)
        _bouquetOrder.value = toSave
    }
    if (IptvChannelRegistry.isPlaylistMode()) {
        bumpRevision()
    }
}
