/*
 * Keeps one process-wide, in-memory copy of the live channel list, plus separate VOD and series
 * lists, for lookup, search, paging and group views. One lock guards every read and write.
 * setPlaylist and clearPlaylist replace the live list and rebuild the id map and group order
 * derived from it, raising both counters. setVodAndSeries raises only loadGeneration, so a caller
 * comparing saved counters can tell a live-list change from a VOD/series-only change. Readers
 * return new filtered, sorted or copied lists built under the lock.
 */
package com.selsarel.player01.data.iptv

import com.selsarel.player01.data.library.ChannelItem

import java.util.Locale

/**
 * Полный список каналов M3U для поиска и пагинации.
 */
object IptvChannelRegistry {
    @kotlin.concurrent.Volatile
    var loadGeneration: Int = 0
        private set

    /** Увеличивается только при смене содержимого эфирного плейлиста (M3U), не при зеркале VOD/сериалов. */
    @kotlin.concurrent.Volatile
    var livePlaylistGeneration: Int = 0
        private set

    /**
     * Guards the five list/map fields below and the counter increments, so the derived fields are
     * always read together with the list they came from.
     */
    private val lock = Any()
    /**
     * Kept in playlist order; indexOfChannelId, channelAt and page all depend on that order.
     */
    private var channels: List<ChannelItem> = emptyList()
    /**
     * associateBy keeps the last item for a duplicate id, while indexOfChannelId finds the first,
     * so the two can disagree on duplicates.
     */
    private var idMap: Map<String, ChannelItem> = emptyMap()
    /**
     * Distinct groups in first-seen order, e.g. groups [News, Sport, News] give [News, Sport].
     */
    private var groupOrder: List<String> = emptyList()
    private var vodChannels: List<ChannelItem> = emptyList()
    private var seriesEntries: List<ChannelItem> = emptyList()

    /**
     * The given list is stored as is, and all three live fields are rebuilt in one locked block so
     * no reader sees a map from the old list next to the new list.
     */
    fun setPlaylist(items: List<ChannelItem>) {
        synchronized(lock) {
            channels = items
            idMap = items.associateBy { it.id }
            groupOrder = items.map { it.group }.distinct()
            livePlaylistGeneration++
            loadGeneration++
        }
    }

    /**
     * Mirror VOD + series list.
     */
    fun setVodAndSeries(vod: List<ChannelItem>, series: List<ChannelItem>) {
        // Leaves the live fields and livePlaylistGeneration untouched.
        synchronized(lock) {
            vodChannels = vod
            seriesEntries = series
            loadGeneration++
        }
    }

    fun vodItemCount(): Int = synchronized(lock) { vodChannels.size }

    /**
     * sorted() uses case-sensitive String order, so "Zeta" comes before "alpha", unlike the
     * lowercased name sort in vodInGroupSorted.
     */
    fun vodGroupNamesSorted(): List<String> = synchronized(lock) {
        if (vodChannels.isEmpty()) emptyList()
        else vodChannels.map { it.group }.distinct().sorted()
    }

    /** VOD groups in first-seen order. */
    fun vodGroupOrder(): List<String> = synchronized(lock) {
        // The LinkedHashSet drops repeats but keeps each group where it first appears.
        vodChannels.mapTo(LinkedHashSet()) { it.group }.toList()
    }

    /** Items of [group] sorted by name, case-insensitively. */
    fun vodInGroupSorted(group: String): List<ChannelItem> = synchronized(lock) {
        // sortedBy is stable, so names that are equal after lowercasing keep their list order.
        if (vodChannels.isEmpty()) emptyList() else vodChannels.filter { it.group == group }
            .sortedBy { it.name.lowercase(Locale.ROOT) }
    }

    /**
     * Copies the list so the caller can iterate it after the lock is released.
     */
    fun vodChannelsSnapshot(): List<ChannelItem> = synchronized(lock) { vodChannels.toList() }

    fun seriesItemCount(): Int = synchronized(lock) { seriesEntries.size }

    /**
     * Same case-sensitive ordering as vodGroupNamesSorted.
     */
    fun seriesGroupNamesSorted(): List<String> = synchronized(lock) {
        if (seriesEntries.isEmpty()) emptyList()
        else seriesEntries.map { it.group }.distinct().sorted()
    }

    /** Series groups in first-seen order. */
    fun seriesGroupOrder(): List<String> = synchronized(lock) {
        seriesEntries.mapTo(LinkedHashSet()) { it.group }.toList()
    }

    fun seriesInGroupSorted(group: String): List<ChannelItem> = synchronized(lock) {
        if (seriesEntries.isEmpty()) emptyList() else seriesEntries.filter { it.group == group }
            .sortedBy { it.name.lowercase(Locale.ROOT) }
    }

    fun seriesEntriesSnapshot(): List<ChannelItem> = synchronized(lock) { seriesEntries.toList() }

    /**
     * Also empties VOD and series, and raises both counters.
     */
    fun clearPlaylist() {
        synchronized(lock) {
            channels = emptyList()
            idMap = emptyMap()
            groupOrder = emptyList()
            vodChannels = emptyList()
            seriesEntries = emptyList()
            livePlaylistGeneration++
            loadGeneration++
        }
    }

    /**
     * Only the live list counts; VOD or series entries alone do not make this true.
     */
    fun isPlaylistMode(): Boolean = synchronized(lock) { channels.isNotEmpty() }

    fun totalCount(): Int = synchronized(lock) { channels.size }

    fun currentGroupOrder(): List<String> = synchronized(lock) { groupOrder.toList() }

    fun byId(id: String): ChannelItem? = synchronized(lock) {
        if (channels.isEmpty()) null else idMap[id]
    }

    /**
     * A blank URL returns null rather than matching channels whose URL is blank; otherwise the
     * first match in playlist order wins.
     */
    fun findByStreamUrl(url: String): ChannelItem? = synchronized(lock) {
        if (url.isBlank()) null else channels.firstOrNull { it.streamUrl == url }
    }

    /**
     * Returns -1 when no channel has this id.
     */
    fun indexOfChannelId(id: String): Int = synchronized(lock) {
        channels.indexOfFirst { it.id == id }
    }

    fun channelAt(index: Int): ChannelItem? = synchronized(lock) {
        channels.getOrNull(index)
    }

    /** Есть в эфирном плейлисте по id или по совпадению URL. */
    fun isResolvedLiveChannel(id: String?, streamUrl: String): Boolean = synchronized(lock) {
        // Checks the id map first, then falls back to a linear scan by URL; a blank URL never
        // matches.
        if (channels.isEmpty()) return false
        if (id != null && idMap[id] != null) return true
        if (streamUrl.isBlank()) return false
        channels.any { it.streamUrl == streamUrl }
    }

    /** Distinct stream URLs of the live playlist. */
    fun allStreamUrlsDistinct(): List<String> = synchronized(lock) {
        if (channels.isEmpty()) emptyList() else channels.map { it.streamUrl }.distinct()
    }

    /** “Спорт” heuristics: keyword substring in group or channel name (lowercased with Locale.ROOT). */
    fun sportsChannels(extraKeywords: Collection<String> = emptyList()): List<ChannelItem> = synchronized(lock) {
        if (channels.isEmpty()) emptyList()
        else {
            // Extra keywords are lowercased and trimmed, and empty ones are dropped because
            // contains("") would match every channel.
            val keys = SPORTS_KEYWORDS + extraKeywords.map { it.lowercase(Locale.ROOT).trim() }
                .filter { it.isNotEmpty() }
            channels.filter { ch ->
                val hay = haystack(ch)
                // Plain substring test, e.g. group "Sports HD" gives haystack "sports hd ..."
                // which contains "sport".
                keys.any { hay.contains(it) }
            }
        }
    }

    fun allChannelsInGroup(group: String): List<ChannelItem> = synchronized(lock) {
        if (channels.isEmpty()) emptyList() else channels.filter { it.group == group }
    }

    /**
     * Returns at most limit matches in playlist order; Sequence.take throws on a negative limit.
     */
    fun channelsInCategory(category: String, limit: Int): List<ChannelItem> = synchronized(lock) {
        if (channels.isEmpty()) emptyList()
        else channels.asSequence()
            .filter { it.group == category }
            .take(limit)
            .toList()
    }

    /**
     * offset must lie in 0 until size. With 25 channels, offset 20 and limit 10 give subList(20,
     * 25), so 5 items; a negative limit makes subList throw.
     */
    fun page(offset: Int, limit: Int): List<ChannelItem> = synchronized(lock) {
        if (channels.isEmpty() || offset < 0 || offset >= channels.size) emptyList()
        else channels.subList(offset, minOf(offset + limit, channels.size)).toList()
    }

    fun search(query: String, limit: Int): List<ChannelItem> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        // The query is lowercased before taking the lock, which keeps the locked section short;
        // matching is a case-insensitive substring test on name or group.
        val lower = q.lowercase(Locale.ROOT)
        return synchronized(lock) {
            if (channels.isEmpty()) emptyList()
            else channels.asSequence()
                .filter { ch ->
                    ch.name.lowercase(Locale.ROOT).contains(lower) ||
                        ch.group.lowercase(Locale.ROOT).contains(lower)
                }
                .take(limit)
                .toList()
        }
    }

    /**
     * Group and name are joined with a space so that one contains check per keyword covers both
     * fields.
     */
    private fun haystack(ch: ChannelItem): String =
        ch.group.lowercase(Locale.ROOT) + " " + ch.name.lowercase(Locale.ROOT)

    /**
     * Entries must be lowercase, because the haystack is lowercased and an entry with capitals
     * could never match.
     */
    private val SPORTS_KEYWORDS: List<String> = listOf(
        "sport",
        "sports",
        "sportive",
        "спорт",
        "football",
        "soccer",
        "futbol",
        "futebol",
        "calcio",
        "basket",
        "nba",
        "nfl",
        "nhl",
        "mlb",
        "rugby",
        "cricket",
        "tennis",
        "golf",
        "volley",
        "handball",
        "hockey",
        "ufc",
        "mma",
        "boxing",
        "fight",
        "wrestling",
        "f1",
        "formula",
        "motogp",
        "nascar",
        "racing",
        "bein",
        "beout",
        "espn",
        "supersport",
        "eurosp",
        "arena sport",
        "premier",
        "champions",
        "ligue",
        "bundes",
        "serie a",
        "laliga",
        "world cup",
        "euro 20",
        "copa",
        "afc",
        "uefa",
        "fifa",
        "olympic",
        "stadium",
        "goal",
        "dazn",
        "tnt sports",
        "sky sport",
        "sky sports",
        "eleven sports",
        "elevensports",
        "sport tv",
        "sport1",
        "sport 1",
        "sport2",
        "sport 2",
        "sportsnet",
        "nbcsn",
        "mls",
        "wwe",
    )
}
