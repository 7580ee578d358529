/*
 * Downloads an XMLTV guide over HTTP, parses it into programmes grouped per channel plus a map
 * from channel id to display name, and reports what is airing on a channel at a given moment. Call
 * load first; until data is loaded, lookups find nothing and return null. Both maps are swapped in
 * whole under one lock. A failed load keeps the previous data and records a message in lastError.
 */
package com.selsarel.player01.data.epg

import android.util.Xml

import com.selsarel.player01.data.library.ChannelItem

import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

class XmltvEpgRepository(
    http: OkHttpClient? = null,
) {
    /**
     * Uses the injected client when one is given; otherwise builds one with 60-second connect and
     * read timeouts.
     */
    private val http: OkHttpClient =
        http ?: OkHttpClient.Builder().apply {
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
        }.build()
    /**
     * Guards byChannel, idToDisplayName and lastError; each is read or replaced only inside
     * synchronized(lock).
     */
    private val lock = Any()
    /**
     * Maps an XMLTV channel id to its programmes, which load sorts by start time.
     */
    private var byChannel: Map<String, List<EpgProgramme>> = emptyMap()
    /**
     * Maps an XMLTV channel id to its first non-empty display-name, kept in document order.
     */
    private var idToDisplayName: Map<String, String> = emptyMap()

    /** If the XMLTV fetch fails, this is set (see [XmltvEpgRepository.lastLoadError]). */
    private var lastError: String? = null

    fun lastLoadError(): String? = synchronized(lock) { lastError }

    /**
     * Lower-cases the text, collapses whitespace runs and trims, so "  Sport   1 " becomes "sport
     * 1".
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
            // Exact match on the normalized display name; the first channel in document order
            // wins.
            for ((xmlId, xmlName) in idToDisplayName) {
                if (normalizeName(xmlName) == nameNorm) return@synchronized xmlId
            }
            // Fallback is a substring match in either direction, so "sport 1 hd" matches a guide
            // name of "sport 1". The floor of 4 characters on the guide name stops very short
            // names such as "tv" from matching many channels.
            for ((xmlId, xmlName) in idToDisplayName) {
                val xmlNorm = normalizeName(xmlName)
                if (xmlNorm.length >= 4 && nameNorm.isNotEmpty() &&
                    (nameNorm.contains(xmlNorm) || xmlNorm.contains(nameNorm))
                ) {
                    return@synchronized xmlId
                }
            }
            null
        }

    /**
     * Replaces the guide with the one at xmlUrl on the IO dispatcher and returns whether that
     * worked. A blank URL clears all data and returns true. HTTP errors, empty bodies and
     * exceptions return false, set lastError and leave the earlier data in place.
     */
    suspend fun load(xmlUrl: String): Boolean =
        withContext(Dispatchers.IO) {
            if (xmlUrl.isBlank()) {
                synchronized(lock) {
                    byChannel = emptyMap()
                    idToDisplayName = emptyMap()
                    lastError = null
                }
                return@withContext true
            }
            try {
                val req = Request.Builder().url(xmlUrl).build()
                http.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) {
                        synchronized(lock) { lastError = "EPG HTTP ${resp.code}" }
                        return@use false
                    }
                    val xml = resp.body?.string().orEmpty()
                    if (xml.isBlank()) {
                        synchronized(lock) { lastError = "EPG empty body" }
                        return@use false
                    }
                    val (programmes, names) = parseXmltv(xml)
                    // Sorting by start means that find in nowPlayingLine picks the
                    // earliest-starting programme when entries overlap.
                    val grouped = programmes.groupBy { it.channelId }.mapValues { (_, v) -> v.sortedBy { it.startUtcMillis } }
                    // Both maps and the error are set in one locked block, so resolveXmlChannelId
                    // never pairs new ids with old names.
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

    /**
     * Resolves the channel, then finds the programme whose half-open range [start, stop) holds
     * atMillis. Returns null when there is no item, no matching channel or no programme list.
     * Returns a fixed message when the channel has no programme at that time.
     */
    fun nowPlayingLine(
        item: ChannelItem?,
        atMillis: Long = System.currentTimeMillis(),
    ): String? {
        if (item == null) return null
        val xmlId = resolveXmlChannelId(item) ?: return null
        val list = synchronized(lock) { byChannel[xmlId] } ?: return null
        val cur = list.find { atMillis >= it.startUtcMillis && atMillis < it.stopUtcMillis } ?: return "No programme in EPG for this time slot."
        // No time zone is set, so times show in the device's default zone; a programme from 18:00
        // to 19:30 there gives "Title (18:00-19:30)".
        val fmt = SimpleDateFormat("HH:mm", Locale.US)
        return "${cur.title} (${fmt.format(cur.startUtcMillis)}-${fmt.format(cur.stopUtcMillis)})"
    }
}

/**
 * Makes one pass over the XML with a pull parser. Channel elements fill the id-to-name map, and
 * programme elements collect start, stop, channel and title. A finished programme is kept only if
 * it has a channel, a title and a stop time after its start.
 */
private fun parseXmltv(xml: String): Pair<List<EpgProgramme>, Map<String, String>> {
    val parser = Xml.newPullParser()
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    parser.setInput(StringReader(xml))
    val channelIdToName = linkedMapOf<String, String>()
    val out = mutableListOf<EpgProgramme>()
    var event = parser.eventType
    // Shared buffer for display-name and title text, cleared at each of those start tags; TEXT and
    // CDATA pieces are appended so that split text joins back up.
    val textBuf = StringBuilder()
    var inDisplayName = false
    var pendingChannel = ""
    var pendingStart = ""
    var pendingStop = ""
    var pendingTitle = ""
    var inTitle = false
    var currentChannelId: String? = null
    while (event != XmlPullParser.END_DOCUMENT) {
        when (event) {
            XmlPullParser.START_TAG -> when (parser.name) {
                "channel" -> {
                    currentChannelId = parser.getAttributeValue(null, "id")?.trim()
                }
                "display-name" -> {
                    // A display name counts only inside a channel element that has an id.
                    inDisplayName = currentChannelId != null
                    textBuf.setLength(0)
                }
                "programme" -> {
                    pendingStart = parser.getAttributeValue(null, "start").orEmpty()
                    pendingStop = parser.getAttributeValue(null, "stop").orEmpty()
                    pendingChannel = parser.getAttributeValue(null, "channel")?.trim().orEmpty()
                    pendingTitle = ""
                }
                "title" -> {
                    inTitle = true
                    textBuf.setLength(0)
                }
            }
            XmlPullParser.TEXT -> {
                if (inDisplayName || inTitle) {
                    textBuf.append(parser.text)
                }
            }
            XmlPullParser.CDSECT -> {
                if (inDisplayName || inTitle) {
                    textBuf.append(parser.text)
                }
            }
            XmlPullParser.END_TAG -> when (parser.name) {
                "channel" -> currentChannelId = null
                "display-name" -> {
                    if (inDisplayName && currentChannelId != null) {
                        val name = textBuf.toString().trim()
                        if (name.isNotEmpty()) {
                            // putIfAbsent keeps the first display-name when a channel lists
                            // several.
                            channelIdToName.putIfAbsent(currentChannelId, name)
                        }
                    }
                    inDisplayName = false
                }
                "title" -> {
                    pendingTitle = textBuf.toString().trim()
                    inTitle = false
                }
                "programme" -> {
                    val s = parseXmltvTime(pendingStart)
                    val e = parseXmltvTime(pendingStop)
                    // A missing or unparseable stop time becomes 0, which fails e > s and drops
                    // the programme.
                    if (pendingChannel.isNotBlank() && pendingTitle.isNotBlank() && e > s) {
                        out.add(
                            EpgProgramme(
                                channelId = pendingChannel,
                                title = pendingTitle,
                                startUtcMillis = s,
                                stopUtcMillis = e,
                            ),
                        )
                    }
                }
            }
        }
        event = parser.next()
    }
    return out to channelIdToName.toMap()
}

/**
 * Converts an XMLTV timestamp to epoch millis. The first 14 characters are read as yyyyMMddHHmmss,
 * and any remainder is read as an offset such as +0100. With no remainder the time is taken as
 * UTC. Input shorter than 14 characters, or input that fails to parse, gives 0.
 */
private fun parseXmltvTime(raw: String): Long {
    val t = raw.trim()
    if (t.length < 14) return 0L
    val dateTime = t.substring(0, 14)
    val rest = t.substring(14).trim()
    return try {
        if (rest.isNotEmpty()) {
            SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse("$dateTime $rest")?.time ?: 0L
        } else {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(dateTime)?.time ?: 0L
        }
    } catch (_: Exception) {
        0L
    }
}
