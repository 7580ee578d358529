package com.selsarel.player01.data.epg

import app.coroutines.core.D_2
import app.coroutines.core.L

import com.selsarel.player01.data.library.ChannelItem

import K0.p_2

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import m6.t_2
import m6.u_2

class XmltvEpgRepository(
    http: u_2? = null,
) {
    private val http: u_2 =
        http ?: u_2(
            t_2().apply {
                a(60L, TimeUnit.SECONDS)
                c(60L, TimeUnit.SECONDS)
            },
        )
    /**
     * Guards byChannel, idToDisplayName and lastError. The maps are replaced whole and never
     * changed in place, so a map read under the lock stays consistent afterwards.
     */
    private val lock = Any()
    private var byChannel: Map<String, List<EpgProgramme>> = emptyMap()
    private var idToDisplayName: Map<String, String> = emptyMap()

    /** If the XMLTV fetch fails, this is set (see [XmltvEpgRepository.lastLoadError]). */
    private var lastError: String? = null

    fun lastLoadError(): String? = synchronized(lock) { lastError }

    /**
     * Example: "  BBC   One " becomes "bbc one".
     */
    private fun normalizeName(s: String): String =
        s.lowercase(Locale.US).replace(Regex("\\s+"), " ").trim()

    /** Matches by tvg-id, then by the channel id without its `xt_` prefix, then by display name. */
    private fun resolveXmlChannelId(item: ChannelItem): String? =
        synchronized(lock) {
            val tvgId = item.tvgId?.trim().orEmpty()
            if (tvgId.isNotEmpty() && byChannel.containsKey(tvgId)) return@synchronized tvgId
            val fromPrefix = item.id.removePrefix("xt_").trim()
            if (fromPrefix.isNotEmpty() && byChannel.containsKey(fromPrefix)) return@synchronized fromPrefix
            val nameNorm = normalizeName(item.name)
            for ((xmlId, xmlName) in idToDisplayName) {
                if (normalizeName(xmlName) == nameNorm) return@synchronized xmlId
            }
            // Fuzzy fallback: substring match in either direction, skipped for XMLTV names under 4
            // characters; the first hit in map order wins.
            for ((xmlId, xmlName) in idToDisplayName) {
                val xmlNorm = normalizeName(xmlName)
                if (xmlNorm.length >= 4 &&
                    (nameNorm.contains(xmlNorm) || xmlNorm.contains(nameNorm))
                ) {
                    return@synchronized xmlId
                }
            }
            null
        }

    suspend fun load(xmlUrl: String): Boolean =
        D_2.C(L.b) {
            // A blank URL clears all data and counts as success.
            if (xmlUrl.isBlank()) {
                synchronized(lock) {
                    byChannel = emptyMap()
                    idToDisplayName = emptyMap()
                    lastError = null
                }
                return@C true
            }
            // On any failure the previously loaded programmes stay in place; only lastError is
            // updated and false returned.
            try {
                val req = p_2().apply { E(xmlUrl) }.k()
                http.a(req).g().use { resp ->
                    if (!resp.d()) {
                        synchronized(lock) { lastError = "EPG HTTP ${resp.B}" }
                        return@use false
                    }
                    val xml = resp.E?.o().orEmpty()
                    if (xml.isBlank()) {
                        synchronized(lock) { lastError = "EPG empty body" }
                        return@use false
                    }
                    val (programmes, names) = parseXmltv(xml)
                    // Sorted by start, so when entries overlap, find in nowPlayingLine returns the
                    // earliest one covering the time.
                    val grouped = programmes.groupBy { it.channelId }.mapValues { (_, v) -> v.sortedBy { it.startUtcMillis } }
                    synchronized(lock) {
                        byChannel = grouped
                        idToDisplayName = names
                        lastError = null
                    }
                    true
                }
            } catch (e: Exception) {
                synchronized(lock) { lastError = e.message ?: "EPG load failed" }
                false
            }
        }

    fun nowPlayingLine(
        item: ChannelItem?,
        atMillis: Long = System.currentTimeMillis(),
    ): String? {
        if (item == null) return null
        val xmlId = resolveXmlChannelId(item) ?: return null
        val list = synchronized(lock) { byChannel[xmlId] } ?: return null
        // A matched channel with no covering entry gets this message; an unmatched channel gets
        // null.
        val cur = list.find { atMillis >= it.startUtcMillis && atMillis < it.stopUtcMillis } ?: return "No programme in EPG for this time slot."
        // Times are shown in the device's default time zone.
        val fmt = SimpleDateFormat("HH:mm", Locale.US)
        return "${cur.title} (${fmt.format(cur.startUtcMillis)}-${fmt.format(cur.stopUtcMillis)})"
    }
}
