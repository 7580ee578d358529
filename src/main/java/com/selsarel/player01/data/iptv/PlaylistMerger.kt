package com.selsarel.player01.data.iptv

import com.selsarel.player01.data.library.ChannelItem

/** Joins channel lists from several sources (Xtream API and playlists). */
object PlaylistMerger {
    /**
     * Keeps the first item for each id and for each stream URL, in input order. A dropped
     * duplicate still lends the kept item a logo and tvg-id it lacks, so an API channel picks up
     * the EPG id its playlist line carries.
     */
    fun mergeDedupe(items: List<ChannelItem>): List<ChannelItem> {
        val out = ArrayList<ChannelItem>(items.size)
        val byId = HashMap<String, Int>()
        val byUrl = HashMap<String, Int>()
        for (item in items) {
            val url = item.streamUrl.trim()
            val at = byId[item.id] ?: byUrl[url]
            if (at == null) {
                byId[item.id] = out.size
                byUrl[url] = out.size
                out.add(item)
            } else {
                val kept = out[at]
                out[at] = kept.copy(logoUrl = kept.logoUrl ?: item.logoUrl, tvgId = kept.tvgId ?: item.tvgId)
            }
        }
        return out
    }
}
