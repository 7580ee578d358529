package com.selsarel.player01.data.library

import org.json.JSONArray
import org.json.JSONObject

// Saved orders are JSON text: a list as an array of strings, the per-group channel orders as an
// object of such arrays. Unreadable text reads as empty, so a damaged value only loses the order.

internal fun encodeOrderedStringList(items: List<String>): String = JSONArray(items).toString()

internal fun decodeOrderedStringList(raw: String): List<String> {
    if (raw.isBlank()) return emptyList()
    return runCatching { JSONArray(raw).let { arr -> (0 until arr.length()).map { arr.getString(it) } } }
        .getOrDefault(emptyList())
}

internal fun encodeLiveChannelOrders(map: Map<String, List<String>>): String =
    JSONObject().apply { map.forEach { (group, ids) -> put(group, JSONArray(ids)) } }.toString()

internal fun decodeLiveChannelOrders(raw: String): Map<String, List<String>> {
    if (raw.isBlank()) return emptyMap()
    return runCatching {
        val obj = JSONObject(raw)
        // A LinkedHashMap keeps the groups in the stored order.
        obj.keys().asSequence().associateWithTo(LinkedHashMap()) { decodeOrderedStringList(obj.getJSONArray(it).toString()) }
    }.getOrDefault(emptyMap())
}
