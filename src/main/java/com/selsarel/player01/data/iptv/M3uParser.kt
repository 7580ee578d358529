/*
 * Reads an extended M3U playlist line by line into channel items. An #EXTINF line sets pending
 * attributes and a title, an #EXTGRP line sets a pending group, and the next line that is not a
 * comment is the stream URL, which turns that pending state into one channel and clears it. Other
 * # lines are skipped.
 */
package com.selsarel.player01.data.iptv

import com.selsarel.player01.data.library.ChannelItem
import java.io.InputStream
import java.util.UUID

/** Extended M3U: `#EXTINF:-1 tvg-id=".." tvg-logo=".." group-title="..",Name` then the stream URL. */
object M3uParser {
    /**
     * Matches key="value" pairs; keys are lowercased when stored, so lookups ignore case.
     */
    private val ATTR = Regex("""([A-Za-z0-9_-]+)="([^"]*)"""")

    fun parseUtf8Stream(input: InputStream): List<ChannelItem> {
        val out = ArrayList<ChannelItem>()
        var attrs: Map<String, String> = emptyMap()
        var title = ""
        var group: String? = null
        input.bufferedReader(Charsets.UTF_8).forEachLine { raw ->
            val line = raw.trim().removePrefix("\uFEFF")
            when {
                line.isEmpty() -> Unit
                line.startsWith("#EXTINF", ignoreCase = true) -> {
                    // The name follows the first comma outside quotes, so commas inside attribute
                    // values do not cut it.
                    var quoted = false
                    // Example: for #EXTINF:-1 group-title="A, B",News the comma inside the quotes
                    // is passed while quoted is true, so the split falls before News.
                    val comma = line.indexOfFirst { c -> if (c == '"') quoted = !quoted; c == ',' && !quoted }
                    val head = if (comma < 0) line else line.substring(0, comma)
                    attrs = ATTR.findAll(head).associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }
                    title = if (comma < 0) "" else line.substring(comma + 1).trim()
                }
                line.startsWith("#EXTGRP:", ignoreCase = true) -> group = line.substringAfter(':').trim()
                line.startsWith("#") -> Unit
                else -> {
                    // The title falls back to tvg-name, then to a numbered name such as "Channel
                    // 3" for the third channel in the list.
                    val name = title.ifEmpty { attrs["tvg-name"].orEmpty() }.ifEmpty { "Channel ${out.size + 1}" }
                    out.add(
                        ChannelItem(
                            // Derived from the URL, so a channel keeps its id across reloads.
                            id = "m3u_" + UUID.nameUUIDFromBytes(line.toByteArray(Charsets.UTF_8)),
                            name = name,
                            group = attrs["group-title"]?.takeIf { it.isNotEmpty() } ?: group?.takeIf { it.isNotEmpty() } ?: "Uncategorized",
                            streamUrl = line,
                            logoUrl = attrs["tvg-logo"]?.takeIf { it.startsWith("http", ignoreCase = true) },
                            tvgId = attrs["tvg-id"]?.takeIf { it.isNotEmpty() },
                        ),
                    )
                    // Reset so a URL line with no #EXTINF of its own does not inherit the previous
                    // channel's tags.
                    attrs = emptyMap()
                    title = ""
                    group = null
                }
            }
        }
        return out
    }
}
