/*
 * Thin facade over IptvChannelRegistry for lookup, search, per-category listing and group
 * ordering; only search adds logic of its own.
 */
package com.selsarel.player01.data.library

import com.selsarel.player01.data.iptv.IptvChannelRegistry

/**
 * Single access point for IPTV channel data.
 */
object ChannelCatalog {

    fun byId(id: String): ChannelItem? = IptvChannelRegistry.byId(id)

    /**
     * Whitespace-only input such as "  " trims to empty and returns an empty list without calling
     * the registry; otherwise the trimmed text and the limit pass through.
     */
    fun search(query: String, limit: Int = 200): List<ChannelItem> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        return IptvChannelRegistry.search(q, limit)
    }

    fun channelsInCategory(category: String, limit: Int = 2000): List<ChannelItem> =
        IptvChannelRegistry.channelsInCategory(category, limit)

    fun defaultBouquetOrder(): List<String> =
        IptvChannelRegistry.currentGroupOrder()
}
