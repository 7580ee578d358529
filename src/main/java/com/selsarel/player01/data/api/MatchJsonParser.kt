/*
 * Turns a JSON array of matches into LiveMatchUi items by way of MatchDto, and returns an empty
 * list on any parse or mapping failure.
 */
package com.selsarel.player01.data.api

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.selsarel.player01.LiveMatchUi

object MatchJsonParser {
    private val gson = Gson()

    fun parseMatchArray(json: String): List<LiveMatchUi> =
        runCatching {
            val el = JsonParser.parseString(json.trim())
            // A top-level JSON object or primitive yields an empty list rather than an error.
            if (!el.isJsonArray) return@runCatching emptyList()
            val wrapped = gson.fromJson(el, Array<MatchDto>::class.java) ?: emptyArray()
            wrapped.map { it.toLiveMatchUi() }
        }.getOrElse { emptyList() }
}
