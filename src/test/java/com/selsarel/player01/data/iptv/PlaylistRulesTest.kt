/*
 * Pins the rules the catalog jobs depend on: merging duplicate channels, reading M3U text,
 * spotting get.php login URLs, formatting panel timestamps, round-tripping saved orders and
 * migrating legacy playlist fields. These are plain JUnit tests with no Android context. Only the
 * timestamp test touches global state, the default time zone, and it restores that in finally.
 */
package com.selsarel.player01.data.iptv

import com.google.gson.JsonParser
import com.selsarel.player01.data.library.ChannelItem
import com.selsarel.player01.data.library.decodeLiveChannelOrders
import com.selsarel.player01.data.library.decodeOrderedStringList
import com.selsarel.player01.data.library.encodeLiveChannelOrders
import com.selsarel.player01.data.library.encodeOrderedStringList
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the catalog jobs rest on: playlist parsing and merging, get.php URLs, timestamps, saved orders. */
class PlaylistRulesTest {
    /**
     * The name is always the upper-cased id in group G, so only id, URL, logo and EPG id vary
     * between items.
     */
    private fun ch(id: String, url: String, logo: String? = null, tvg: String? = null) =
        ChannelItem(id, id.uppercase(), "G", url, logo, tvg)

    @Test
    fun mergeKeepsFirstItemPerIdAndPerUrlAndBorrowsMissingLogoAndEpgId() {
        // Item c repeats a's URL once trimmed and the second b repeats an id, so both are dropped.
        // Item a takes c's logo and EPG id because it has none, while b keeps its own logo.
        val merged = PlaylistMerger.mergeDedupe(
            listOf(ch("a", "http://h/1"), ch("b", "http://h/2", logo = "http://l/b"), ch("c", " http://h/1 ", "http://l/c", "tv.c"), ch("b", "http://h/3")),
        )
        assertEquals(listOf("a", "b"), merged.map { it.id })
        assertEquals("http://l/c", merged[0].logoUrl)
        assertEquals("tv.c", merged[0].tvgId)
        assertEquals("http://l/b", merged[1].logoUrl)
    }

    @Test
    fun m3uLinesGiveNamesGroupsAndStableIds() {
        // Starts with a byte-order mark. The first title holds a comma, the second title is empty
        // and its group comes from #EXTGRP, and the third URL has no #EXTINF line.
        val text = "\uFEFF#EXTM3U\n#EXTINF:-1 tvg-id=\"x.1\" tvg-logo=\"http://l/1\" group-title=\"A, B\",One, Two\nhttp://h/1\n" +
            "#EXTINF:-1 tvg-name=\"Named\" tvg-logo=\"logo.png\",\n#EXTGRP:Music\nhttp://h/2\n\nhttp://h/3\n"
        val items = M3uParser.parseUtf8Stream(text.byteInputStream())
        assertEquals(listOf("One, Two", "Named", "Channel 3"), items.map { it.name })
        assertEquals(listOf("A, B", "Music", "Uncategorized"), items.map { it.group })
        assertEquals(listOf("http://l/1", null, null), items.map { it.logoUrl })
        assertEquals("x.1", items[0].tvgId)
        // Parsing the same text twice must give identical ids, so ids cannot depend on anything
        // that changes between runs.
        assertEquals(items.map { it.id }, M3uParser.parseUtf8Stream(text.byteInputStream()).map { it.id })
    }

    @Test
    fun getPhpUrlsGiveTheXtreamLoginAndOtherUrlsDoNot() {
        assertEquals(
            Triple("http://h:8080/panel", "u", "p w"),
            tryParseXtreamFromGetPhpUrl(" http://h:8080/panel/GET.PHP?username=u&password=p%20w&type=m3u_plus "),
        )
        assertEquals(Triple("https://h", "u", "p"), tryParseXtreamFromGetPhpUrl("https://h/get.php?username=u&password=p"))
        assertNull(tryParseXtreamFromGetPhpUrl("http://h/get.php?username=u"))
        assertNull(tryParseXtreamFromGetPhpUrl("http://h/list.m3u?username=u&password=p"))
        // With an M3U source, a get.php line among the extra URLs still yields the login; an
        // Xtream source without a password yields null.
        val m3u = IptvCredentials(IptvSourceMode.M3U_URL, m3uUrl = "http://h/a.m3u", extraM3uUrlsText = "ftp://x\nhttp://h/get.php?username=u&password=p")
        assertEquals(Triple("http://h", "u", "p"), resolveXtreamTriple(m3u))
        assertNull(resolveXtreamTriple(IptvCredentials(IptvSourceMode.XTREAM, xtreamBaseUrl = "http://h", xtreamUser = "u")))
    }

    @Test
    fun panelTimestampsInSecondsOrMillisecondsBecomeDates() {
        val zone = TimeZone.getDefault()
        // Formatting follows the default zone, so UTC is fixed here to keep the expected text
        // stable.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val client = XtreamClient()
            fun obj(json: String) = JsonParser.parseString(json).asJsonObject
            // The same instant given as a seconds string and as a milliseconds number must format
            // identically.
            assertEquals("2023-11-14 22:13", client.createdAtText(obj("""{"created_at":"1700000000"}""")))
            assertEquals("2023-11-14 22:13", client.createdAtText(obj("""{"created_at":1700000000000}""")))
            assertEquals("2030-01-01 00:00", client.expiryText(obj("""{"exp_date":1893456000}""")))
            assertEquals("never", client.expiryText(obj("""{"exp_date":"never"}""")))
            assertNull(client.expiryText(obj("""{"exp_date":""}""")))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun savedOrdersKeepTheirOrderAndDamagedTextReadsEmpty() {
        val orders = linkedMapOf("Z, news" to listOf("3", "1"), "A" to listOf("2"))
        assertEquals(orders.toList(), decodeLiveChannelOrders(encodeLiveChannelOrders(orders)).toList())
        assertEquals(listOf("b|c", "a"), decodeOrderedStringList(encodeOrderedStringList(listOf("b|c", "a"))))
        assertEquals(emptyList<String>(), decodeOrderedStringList("not json"))
        assertEquals(emptyMap<String, List<String>>(), decodeLiveChannelOrders("[1]"))
    }

    @Test
    fun legacyPlaylistFieldsBecomeOrderedLinesWithTheActiveOneAsMainUrl() {
        // The main URL is padded and repeated among the extras, with a blank line between.
        // Migration trims, drops the blank and keeps the first of each duplicate.
        val legacy = IptvServerEntry(name = "S", mode = IptvSourceMode.M3U_URL, m3uUrl = " http://a ", extraM3uUrlsText = "http://b\n\nhttp://a\nhttp://c")
        val lines = legacy.withMigratedPlaylistLines()
        assertEquals(listOf("http://a", "http://b", "http://c"), lines.playlistLines.map { it.url })
        // Making the second line active moves it into m3uUrl and puts the remaining lines, in
        // order, into the newline-separated extras.
        val synced = lines.copy(activePlaylistLineId = lines.playlistLines[1].id).syncLegacyM3uFieldsFromLines()
        assertEquals("http://b", synced.m3uUrl)
        assertEquals("http://a\nhttp://c", synced.extraM3uUrlsText)
        assertEquals("http://b", synced.toCredentials().m3uUrl)
    }
}
