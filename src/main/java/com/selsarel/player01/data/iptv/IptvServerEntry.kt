/*
 * Holds one saved IPTV server setup, either M3U playlist URLs or an Xtream login, plus cached
 * health, link-probe and catalog status. For M3U sources, the older pair of m3uUrl and
 * newline-separated extraM3uUrlsText is turned into a PlaylistUrlLine list with one active line
 * id. withMigratedPlaylistLines does this, and both syncLegacyM3uFieldsFromLines and toCredentials
 * call it first, so callers need no set call order. fromCredentials goes the other way, building
 * an entry from IptvCredentials with duplicate URLs dropped and the first URL made active.
 */
package com.selsarel.player01.data.iptv

import java.util.UUID

/**
 * Một cấu hình nguồn IPTV (M3U URL hoặc Xtream) trong danh sách đa server.
 */
data class IptvServerEntry(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val mode: IptvSourceMode,
    val m3uUrl: String = "",
    val xtreamBaseUrl: String = "",
    val xtreamUser: String = "",
    val xtreamPass: String = "",
    /** Cách nhau bởi newline — đã migrate trong [playlistLines] khi có. */
    val extraM3uUrlsText: String = "",
    /**
     * Danh sách M3U. Rỗng = chỉ dùng logic legacy [m3uUrl] + [extraM3uUrlsText].
     */
    val playlistLines: List<PlaylistUrlLine> = emptyList(),
    val activePlaylistLineId: String? = null,
    /** Kết quả sync sức khỏe gần nhất (null = chưa chạy). */
    val lastHealthTotal: Int? = null,
    val lastHealthOk: Int? = null,
    val lastHealthFail: Int? = null,
    val lastHealthLiveCount: Int? = null,
    val lastHealthVodCount: Int? = null,
    val lastHealthSeriesCount: Int? = null,
    val lastHealthAtEpochMs: Long = 0L,
    val subscriptionExpiryText: String? = null,
    val subscriptionStartText: String? = null,
    /** Lỗi ngắn gần nhất. */
    val lastError: String? = null,
    val fullLinkProbeOk: Int? = null,
    val fullLinkProbeFail: Int? = null,
    val fullLinkProbeTotal: Int? = null,
    val fullLinkProbeAtEpochMs: Long = 0L,
    val catalogFingerprint: String? = null,
    val catalogReady: Boolean = false,
    val catalogReadyAtEpochMs: Long = 0L,
    val liveChannelsReady: Boolean = false,
) {
    /**
     * Sau [withMigratedPlaylistLines]: đồng bộ [m3uUrl] (chỉ dòng active) + [extraM3uUrlsText] (các dòng còn lại) với [playlistLines].
     */
    fun syncLegacyM3uFieldsFromLines(): IptvServerEntry {
        val m = withMigratedPlaylistLines()
        // Non-M3U entries, and M3U entries that had no URL to migrate, come back with only the
        // migration applied.
        if (m.mode != IptvSourceMode.M3U_URL || m.playlistLines.isEmpty()) return m
        // If the active id is null or matches no line, the first line is used.
        val activeId = m.activePlaylistLineId ?: m.playlistLines.first().id
        val active = m.playlistLines.firstOrNull { it.id == activeId } ?: m.playlistLines.first()
        // Example: lines A (active), B, C give m3uUrl = A and extraM3uUrlsText = "B\nC".
        val extraText = m.playlistLines.filter { it.id != active.id }.joinToString("\n") { it.url }
        return m.copy(m3uUrl = active.url, extraM3uUrlsText = extraText)
    }

    fun toCredentials(): IptvCredentials {
        val m = withMigratedPlaylistLines()
        if (m.mode != IptvSourceMode.M3U_URL) {
            return IptvCredentials(
                mode = m.mode,
                m3uUrl = m.m3uUrl,
                xtreamBaseUrl = m.xtreamBaseUrl,
                xtreamUser = m.xtreamUser,
                xtreamPass = m.xtreamPass,
                profileLabel = m.name,
                extraM3uUrlsText = m.extraM3uUrlsText,
            )
        }
        // After migration the list is empty only when m3uUrl and every extra line were blank, so
        // the legacy fields are passed on unchanged.
        if (m.playlistLines.isEmpty()) {
            return IptvCredentials(
                mode = IptvSourceMode.M3U_URL,
                m3uUrl = m.m3uUrl,
                xtreamBaseUrl = "",
                xtreamUser = "",
                xtreamPass = "",
                profileLabel = m.name,
                extraM3uUrlsText = m.extraM3uUrlsText,
            )
        }
        // With playlist lines, the credentials carry only the active line's URL and an empty extra
        // text, so the other lines are not sent along.
        val activeId = m.activePlaylistLineId ?: m.playlistLines.first().id
        val line = m.playlistLines.firstOrNull { it.id == activeId } ?: m.playlistLines.first()
        return IptvCredentials(
            mode = IptvSourceMode.M3U_URL,
            m3uUrl = line.url,
            xtreamBaseUrl = "",
            xtreamUser = "",
            xtreamPass = "",
            profileLabel = m.name,
            extraM3uUrlsText = "",
        )
    }

    /**
     * Entry cũ chỉ có [m3uUrl] + [extraM3uUrlsText] → chuyển thành [playlistLines].
     */
    fun withMigratedPlaylistLines(): IptvServerEntry {
        if (mode != IptvSourceMode.M3U_URL) return this
        if (playlistLines.isNotEmpty()) {
            // Keeps a stored active id only if a line still has it, otherwise uses the first line.
            val active = activePlaylistLineId?.takeIf { id -> playlistLines.any { it.id == id } }
                ?: playlistLines.first().id
            return copy(activePlaylistLineId = active)
        }
        // The linked set keeps first-seen order and drops repeats: m3uUrl "a" with extra text "a\n
        // b \n\n" gives [a, b].
        val chunks = linkedSetOf<String>()
        val main = m3uUrl.trim()
        if (main.isNotEmpty()) chunks.add(main)
        extraM3uUrlsText.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.forEach { chunks.add(it) }
        // Returns the entry unchanged when there is no URL to migrate.
        if (chunks.isEmpty()) return this
        val now = System.currentTimeMillis()
        // Adding the index to one clock reading gives each line a distinct timestamp that rises
        // with its position.
        val lines = chunks.mapIndexed { i, u -> PlaylistUrlLine(url = u, addedAtEpochMs = now + i) }
        return copy(
            playlistLines = lines,
            activePlaylistLineId = lines.first().id,
        )
    }

    companion object {
        /**
         * Unless a caller passes an id, each call produces a new random id, so building twice from
         * the same credentials gives two entries.
         */
        fun fromCredentials(c: IptvCredentials, id: String = UUID.randomUUID().toString()): IptvServerEntry {
            val chunks = linkedSetOf<String>()
            // isBlank lets a whitespace-only main URL contribute nothing.
            if (!c.m3uUrl.isBlank()) chunks.add(c.m3uUrl.trim())
            c.extraM3uUrlsText.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.forEach { chunks.add(it) }
            val now = System.currentTimeMillis()
            // Only M3U mode gets playlist lines; any other mode gets an empty list and a null
            // active id.
            val lines = if (c.mode == IptvSourceMode.M3U_URL && chunks.isNotEmpty()) {
                chunks.mapIndexed { i, u -> PlaylistUrlLine(url = u, addedAtEpochMs = now + i) }
            } else {
                emptyList()
            }
            val activeId = lines.firstOrNull()?.id
            // For M3U, the main and extra fields are rebuilt from the deduplicated set so they
            // agree with the lines. Other modes keep the credential values as given.
            val primaryUrl = chunks.firstOrNull() ?: ""
            val extraForEntry = chunks.drop(1).joinToString("\n")
            return IptvServerEntry(
                id = id,
                name = c.resolvedServerName(),
                mode = c.mode,
                m3uUrl = if (c.mode == IptvSourceMode.M3U_URL) primaryUrl else c.m3uUrl,
                xtreamBaseUrl = c.xtreamBaseUrl,
                xtreamUser = c.xtreamUser,
                xtreamPass = c.xtreamPass,
                extraM3uUrlsText = if (c.mode == IptvSourceMode.M3U_URL) extraForEntry else c.extraM3uUrlsText,
                playlistLines = lines,
                activePlaylistLineId = activeId,
            )
        }
    }
}

/** The saved name, or the source's own name when none was given. */
fun IptvServerEntry.displayNameForUi(): String = name.trim().ifEmpty { toCredentials().resolvedServerName() }
