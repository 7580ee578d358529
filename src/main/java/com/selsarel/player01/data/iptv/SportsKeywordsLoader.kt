package com.selsarel.player01.data.iptv

import android.content.Context
import org.json.JSONArray
import java.io.File

/**
 * Extra sports keywords from `files/sports_keywords.json`, a JSON array of strings. A missing or
 * unreadable file gives no extra keywords.
 */
object SportsKeywordsLoader {
    fun load(context: Context): List<String> = runCatching {
        val file = File(context.filesDir, "sports_keywords.json")
        if (!file.exists()) return emptyList()
        val arr = JSONArray(file.readText(Charsets.UTF_8))
        (0 until arr.length()).map { arr.optString(it).trim() }.filter { it.isNotEmpty() }
    }.getOrDefault(emptyList())
}
