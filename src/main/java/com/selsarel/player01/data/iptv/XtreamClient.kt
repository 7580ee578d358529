/*
 * Fetches account details, live channels, VOD titles, series and episodes from an Xtream-style
 * player API over HTTP, and turns the JSON answers into ChannelItem lists and small result
 * records. Each public suspend function switches to Dispatchers.IO and calls a matching body
 * helper. That helper trims the base URL, loads a category id-to-name map first, and then streams
 * the main array through fetchItemArray with a reader for one object of that kind. Long lists are
 * read token by token with JsonReader instead of being parsed whole, while small answers
 * (categories, login, series info) are parsed as trees. Playback URLs are built from the base URL,
 * a kind segment (live, movie, series), the user, the password and "id.ext".
 */
package com.selsarel.player01.data.iptv

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.Strictness
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.selsarel.player01.data.library.ChannelItem
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Xtream Codes API — HTTP client and parsers. */
class XtreamClient(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.MINUTES)
        .pingInterval(60, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.MINUTES)
        .build(),
    private val gson: Gson = Gson(),
) {

    /** Duration + container hint for episode list rows. */
    private fun buildXtreamEpisodeSubtitle(obj: JsonObject): String? {
        // At most two parts are ever added, the duration and the extension. Example: a duration of
        // 2700 and an extension of ".mkv" give "45 min · MKV"; when neither is present the result
        // is null, not an empty string.
        val bits = ArrayList<String>(3)
        val secs = parseDurationSecondsFromEpisode(obj)
        if (secs != null && secs > 0) {
            bits.add(formatEpisodeDurationLabel(secs))
        }
        // Trimming whitespace, then dots, then whitespace again turns " .mp4 " into "mp4".
        val ext = jsonElementToString(obj.get("container_extension")).trim().trim('.').trim()
        if (ext.isNotEmpty()) {
            bits.add(ext.uppercase(Locale.US))
        }
        return bits.takeIf { it.isNotEmpty() }?.joinToString(" · ")
    }

    /**
     * Flattens `get_series_info` episode payload: dictionary keyed by season, or a single array of episodes.
     */
    internal fun collectEpisodesFromSeriesInfo(
        obj: JsonObject,
        baseUrl: String,
        user: String,
        pass: String,
        seriesId: String,
    ): List<ChannelItem> {
        // A missing "episodes" key gives an empty list. A value that is neither an object nor an
        // array, such as a string or JSON null, falls to the ignore branch and also gives an empty
        // list.
        val episodesEl = obj.get("episodes") ?: return emptyList()
        val out = ArrayList<ChannelItem>(64)
        when {
            episodesEl.isJsonObject -> {
                // Map keys are used as season labels exactly as sent, so key "1" shows as "S1: …".
                // Season values that are not arrays, and entries that are not objects, are skipped
                // without an error.
                for ((seasonKey, seasonVal) in episodesEl.asJsonObject.entrySet()) {
                    if (seasonVal.isJsonArray) {
                        for (epEl in seasonVal.asJsonArray) {
                            if (epEl.isJsonObject) {
                                parseOneEpisode(epEl.asJsonObject, seasonKey, baseUrl, user, pass, seriesId, out)
                            }
                        }
                    }
                }
            }
            episodesEl.isJsonArray -> {
                for (epEl in episodesEl.asJsonArray) {
                    if (epEl.isJsonObject) {
                        val o = epEl.asJsonObject
                        // In the flat array form each episode carries its own season. A missing
                        // season, or one that is not a string or number, shows as "S?".
                        val seasonLabel = jsonElementToString(o.get("season")).ifEmpty { "?" }
                        parseOneEpisode(o, seasonLabel, baseUrl, user, pass, seriesId, out)
                    }
                }
            }
            else -> { /* ignore */ }
        }
        return out
    }

    /**
     * Skips each element without building it, so only the count costs anything. Any exception,
     * including the one openTopJsonArray throws for a non-array body or a parse error partway
     * through, gives 0 instead of the count read so far.
     */
    private fun countJsonArrayElementsStreaming(body: ResponseBody, kindLabel: String): Int =
        body.byteStream().use { stream ->
            JsonReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                try {
                    openTopJsonArray(reader, kindLabel)
                    var n = 0
                    while (reader.hasNext()) {
                        reader.skipValue()
                        n++
                    }
                    reader.endArray()
                    n
                } catch (_: Exception) {
                    0
                }
            }
        }

    /**
     * createdAtText and expiryText use the same steps on different keys. Text that is all digits
     * is treated as a timestamp and formatted; any other text is returned as it is.
     */
    internal fun createdAtText(obj: JsonObject): String? {
        val el = obj.get("created_at") ?: return null
        val raw = try {
            when {
                // Strings and numbers come out as their text. Any other element kind falls back to
                // its JSON text with the surrounding quotes removed.
                el.isJsonPrimitive && (el.asJsonPrimitive.isString || el.asJsonPrimitive.isNumber) ->
                    el.asString.trim()
                else -> el.toString().trim('"')
            }
        } catch (_: Exception) {
            return null
        }
        if (raw.isEmpty()) return null
        // A sign is accepted, but a decimal point is not. "1700000000.5" is not a Long, so it is
        // returned unchanged.
        val n = raw.toLongOrNull(10) ?: return raw
        // Values up to this bound are taken as epoch seconds.
        val ms = if (n < 100_000_000_000L) n * 1000L else n
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(ms))
        } catch (_: Exception) {
            raw
        }
    }

    internal fun expiryText(obj: JsonObject): String? {
        val el = obj.get("exp_date") ?: return null
        val raw = try {
            when {
                el.isJsonPrimitive && (el.asJsonPrimitive.isString || el.asJsonPrimitive.isNumber) ->
                    el.asString.trim()
                else -> el.toString().trim('"')
            }
        } catch (_: Exception) {
            return null
        }
        if (raw.isEmpty()) return null
        // The rules are the same as in createdAtText: digits become a formatted date, other text
        // is returned as it is, and a blank value gives null.
        val n = raw.toLongOrNull(10) ?: return raw
        // Values up to this bound are taken as epoch seconds.
        val ms = if (n < 100_000_000_000L) n * 1000L else n
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(ms))
        } catch (_: Exception) {
            raw
        }
    }

    /**
     * Seconds are dropped once there are minutes. Examples: 3725 gives h=1, m=2 and "1h 2m"; 600
     * gives "10 min"; 59 gives "59s". The only caller passes positive values.
     */
    private fun formatEpisodeDurationLabel(totalSec: Int): String {
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        return when {
            h > 0 -> "${h}h ${m}m"
            m > 0 -> "$m min"
            else -> "${totalSec}s"
        }
    }

    /**
     * Booleans, objects, arrays and null all become "", so callers treat an empty result as "field
     * absent".
     */
    internal fun jsonElementToString(el: JsonElement?): String {
        if (el == null || el.isJsonNull) return ""
        if (!el.isJsonPrimitive) return ""
        val p = el.asJsonPrimitive
        return try {
            when {
                p.isString -> p.asString
                p.isNumber -> p.asNumber.toString()
                else -> ""
            }
        } catch (_: Exception) {
            ""
        }
    }

    private fun liveStreamUrl(baseUrl: String, user: String, pass: String, streamId: Int, ext: String): String =
        (baseUrl.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Xtream base URL")).newBuilder()
            .addPathSegment("live")
            .addPathSegment(user)
            .addPathSegment(pass)
            .addPathSegment("$streamId.$ext")
            .build()
            .toString()

    /**
     * Always consumes exactly one value, whatever its kind, so the reader is left on the next
     * field name. Numbers come back as their text, booleans as "true" or "false", and null,
     * objects and arrays as "".
     */
    private fun nextStringOrEmpty(reader: JsonReader): String =
        when (reader.peek()) {
            JsonToken.STRING -> reader.nextString()
            JsonToken.NUMBER -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            else -> {
                reader.skipValue()
                ""
            }
        }

    /**
     * Strictness is set to lenient before the first peek so that loosely formed server JSON is
     * still read. On success the reader stands just inside the array; the caller must loop on
     * hasNext and then call endArray. Every other top-level shape throws IllegalStateException
     * carrying whatever text the server sent.
     */
    internal fun openTopJsonArray(reader: JsonReader, kindLabel: String) {
        reader.strictness = Strictness.LENIENT
        when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> reader.beginArray()
            // A bare top-level string is the server's own text, so it is appended to the message
            // for the user.
            JsonToken.STRING -> {
                val s = reader.nextString()
                throw IllegalStateException(
                    "Xtream $kindLabel: Server did not return a channel list. " +
                        "Check credentials or URL.\n$s",
                )
            }
            // Reads the whole object so that any explanation in it can go into the exception
            // message.
            JsonToken.BEGIN_OBJECT -> {
                var message = ""
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // Only string values are taken. When several of the four keys are present, the
                    // last one read in the object wins.
                    if (reader.peek() == JsonToken.STRING && name in arrayOf("message", "error", "msg", "reason")) {
                        message = reader.nextString()
                    } else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
                throw IllegalStateException(
                    "Xtream $kindLabel: JSON response is an object, not an array. " +
                        "Check login and URL.\n$message",
                )
            }
            else -> throw IllegalStateException("Xtream $kindLabel: Invalid JSON (expected array).")
        }
    }

    /**
     * Tree-parsing counterpart of openTopJsonArray, used for the small category lists. A blank
     * body gives an empty array instead of an error.
     */
    internal fun parseBodyAsJsonArray(body: String, kindLabel: String): JsonArray {
        val trimmed = body.trim()
        if (trimmed.isEmpty()) return JsonArray()
        val root: JsonElement = try {
            JsonParser.parseString(trimmed)
        } catch (e: Exception) {
            throw IllegalStateException(
                "Xtream $kindLabel: Invalid JSON. Check URL (http://host:port with no extra path). " +
                    "${e.message?.take(120)}",
            )
        }
        if (root.isJsonArray) return root.asJsonArray
        if (root.isJsonPrimitive) {
            val p = root.asJsonPrimitive
            val text = when {
                p.isString -> p.asString
                p.isNumber -> p.asString
                p.isBoolean -> p.asBoolean.toString()
                else -> p.toString()
            }
            throw IllegalStateException(
                "Xtream $kindLabel: Server did not return a channel list. " +
                    "Check credentials or URL.\n$text",
            )
        }
        // Unlike the streaming version, the keys are checked in the fixed order message, error,
        // msg, reason, and the first one with a primitive value wins. If none is found, up to
        // eight key names are listed instead.
        if (root.isJsonObject) {
            val o = root.asJsonObject
            val msg = arrayOf("message", "error", "msg", "reason")
                .asSequence()
                .mapNotNull { k ->
                    val el = o.get(k)
                    if (el != null && el.isJsonPrimitive) el.asString else null
                }
                .firstOrNull()
                ?: o.keySet().take(8).joinToString()
            throw IllegalStateException(
                "Xtream $kindLabel: JSON response is an object, not an array. " +
                    "Check login and URL.\n$msg",
            )
        }
        // Only a JSON null root, such as the body "null", reaches this point; it is treated as an
        // empty list.
        return JsonArray()
    }

    /**
     * Returns null for a blank body, for a parse failure and for any root that is not an object.
     * Callers read null as "no data", not as an error.
     */
    internal fun parseBodyAsJsonObjectOrNull(body: String): JsonObject? {
        val trimmed = body.trim()
        if (trimmed.isEmpty()) return null
        return runCatching {
            val el = JsonParser.parseString(trimmed)
            if (el.isJsonObject) el.asJsonObject else null
        }.getOrNull()
    }

    /**
     * The top-level "duration" is checked first, then info.duration. The value is formatted as a
     * number of seconds. Text such as "00:45:00" fails toIntOrNull and gives null, so no duration
     * label is shown.
     */
    private fun parseDurationSecondsFromEpisode(obj: JsonObject): Int? {
        val el = obj.get("duration")
            ?: obj.getAsJsonObject("info")?.get("duration")
            ?: return null
        return try {
            when {
                el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> el.asInt
                el.isJsonPrimitive && el.asJsonPrimitive.isString -> el.asString.trim().toIntOrNull()
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Appends at most one item to out. An episode without a usable id is dropped silently. The
     * extension defaults to mkv.
     */
    private fun parseOneEpisode(
        obj: JsonObject,
        season: String,
        baseUrl: String,
        user: String,
        pass: String,
        seriesId: String,
        out: MutableList<ChannelItem>,
    ) {
        val epId = streamIdStringFromJson(obj.get("id")) ?: return
        val title = jsonElementToString(obj.get("title")).trim()
        val nameAlt = jsonElementToString(obj.get("name")).trim()
        val episodeNum = jsonElementToString(obj.get("episode_num")).trim()
        val ext = jsonElementToString(obj.get("container_extension")).trim().trim('.').ifEmpty { "mkv" }
        val direct = jsonElementToString(obj.get("direct_source")).trim()
        // A direct_source that starts with http is played as given. Otherwise the URL is built
        // from the base URL, the credentials and the episode id.
        val playUrl = if (direct.startsWith("http", ignoreCase = true)) {
            direct
        } else {
            seriesEpisodeUrl(baseUrl, user, pass, epId, ext)
        }
        // The label is chosen in this order: title, then name, then episode number, then id.
        // Example: season "2", with no title or name and episode_num 5, gives "S2: E5".
        val display = when {
            title.isNotEmpty() -> "S$season: $title"
            nameAlt.isNotEmpty() -> "S$season: $nameAlt"
            episodeNum.isNotEmpty() -> "S$season: E$episodeNum"
            else -> "S$season: E$epId"
        }
        // The id includes both the series id and the episode id, for example "xt_ep_12_345", and
        // the group is always "Episodes".
        out.add(
            ChannelItem(
                id = "xt_ep_${seriesId}_$epId",
                name = display,
                group = "Episodes",
                streamUrl = playUrl,
                logoUrl = null,
                xtreamSeriesId = seriesId,
                episodeSubtitle = buildXtreamEpisodeSubtitle(obj),
            ),
        )
    }

    private fun parseStreamId(el: JsonElement?): Int? {
        if (el == null || el.isJsonNull) return null
        val p = el.asJsonPrimitive
        return try {
            when {
                p.isNumber -> p.asInt
                p.isString -> p.asString.toIntOrNull()
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Without an action, this is the account endpoint that fetchAuthInfoBody reads. The
     * credentials go in the query string, where HttpUrl percent-encodes them.
     */
    internal fun playerApiUrl(baseUrl: String, user: String, pass: String, action: String?): String =
        (baseUrl.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Xtream base URL")).newBuilder()
            .addPathSegment("player_api.php")
            .addQueryParameter("username", user)
            .addQueryParameter("password", pass)
            .apply {
                if (action != null) addQueryParameter("action", action)
            }
            .build()
            .toString()

    /**
     * Numbers are read as a double and truncated toward zero, so 12.9 becomes 12. Strings must be
     * plain integer text: "12.0" gives null. Null, booleans, objects and arrays are consumed and
     * give null.
     */
    private fun readIntFromJsonReader(reader: JsonReader): Int? =
        when (reader.peek()) {
            JsonToken.NUMBER -> try {
                reader.nextDouble().toInt()
            } catch (_: Exception) {
                reader.skipValue()
                null
            }
            JsonToken.STRING -> reader.nextString().toIntOrNull()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> {
                reader.skipValue()
                null
            }
        }

    /**
     * Must be called with the reader at BEGIN_OBJECT, and leaves it after the matching END_OBJECT.
     * Fields are matched by name in any order, and unknown fields are skipped. An object without a
     * readable stream_id returns null, and fetchItemArray drops it.
     */
    internal fun readLiveStreamObjectStreaming(
        reader: JsonReader,
        baseUrl: String,
        user: String,
        pass: String,
        categoryNames: Map<String, String>,
    ): ChannelItem? {
        var streamId: Int? = null
        var name = ""
        var ext = "ts"
        var catId = ""
        var logo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "container_extension" -> {
                    // Only leading dots are stripped here, so ".ts" becomes "ts". An empty value
                    // falls back to ts.
                    ext = nextStringOrEmpty(reader).trim().trimStart('.')
                    if (ext.isEmpty()) ext = "ts"
                }
                "stream_id" -> streamId = readIntFromJsonReader(reader)
                "name" -> name = nextStringOrEmpty(reader)
                "category_id" -> catId = nextStringOrEmpty(reader)
                "stream_icon" -> {
                    val u = nextStringOrEmpty(reader)
                    // Icons that do not start with http, such as relative paths or empty text,
                    // become no logo at all.
                    logo = if (u.startsWith("http", ignoreCase = true)) u else null
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val sid = streamId ?: return null
        // A missing category_id, or one not in the map, is grouped as "Uncategorized". This
        // includes every item when fetchCategoryNames failed and returned an empty map.
        val category = categoryNames[catId] ?: "Uncategorized"
        // Example: a blank name with stream id 42 gives the title "Ch 42" and the id "xt_42".
        val title = name.trim().ifEmpty { "Ch $sid" }
        return ChannelItem(
            id = "xt_$sid",
            name = title,
            group = category,
            streamUrl = liveStreamUrl(baseUrl, user, pass, sid, ext),
            logoUrl = logo,
        )
    }

    /**
     * Reduced form of readLiveStreamObjectStreaming for the health probe. It reads only the two
     * fields the URL needs and uses the same ts default, so the probe URL matches the one the
     * channel list would build.
     */
    private fun readLiveStreamProbeFields(
        reader: JsonReader,
        baseUrl: String,
        user: String,
        pass: String,
    ): String? {
        var streamId: Int? = null
        var ext = "ts"
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "stream_id" -> streamId = readIntFromJsonReader(reader)
                "container_extension" -> {
                    ext = nextStringOrEmpty(reader).trim().trimStart('.')
                    if (ext.isEmpty()) ext = "ts"
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val sid = streamId ?: return null
        return liveStreamUrl(baseUrl, user, pass, sid, ext)
    }

    /**
     * series_id is preferred, and the first "id" field is the fallback. Either may be a number,
     * kept as Long text, or a non-empty string. An object with neither gives null.
     */
    internal fun readSeriesEntryObjectStreaming(reader: JsonReader, categoryNames: Map<String, String>): ChannelItem? {
        var seriesId: String? = null
        var name = ""
        var catId = ""
        var cover: String? = null
        var coverBig: String? = null
        var streamIcon: String? = null
        var legacyId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                // Numeric ids are read as Long so they keep full precision.
                "series_id" -> seriesId = when (reader.peek()) {
                    JsonToken.NUMBER -> reader.nextLong().toString()
                    JsonToken.STRING -> reader.nextString().trim().takeIf { it.isNotEmpty() }
                    else -> {
                        reader.skipValue()
                        null
                    }
                }
                "id" -> {
                    // Only the first "id" in the object is kept; later duplicates are skipped so
                    // the reader still advances.
                    if (legacyId == null) {
                        legacyId = when (reader.peek()) {
                            JsonToken.NUMBER -> reader.nextLong().toString()
                            JsonToken.STRING -> reader.nextString().trim().takeIf { it.isNotEmpty() }
                            else -> {
                                reader.skipValue()
                                null
                            }
                        }
                    } else {
                        reader.skipValue()
                    }
                }
                "name" -> name = nextStringOrEmpty(reader)
                "cover" -> {
                    val u = nextStringOrEmpty(reader)
                    if (u.startsWith("http", ignoreCase = true)) cover = u
                }
                "category_id" -> catId = nextStringOrEmpty(reader)
                "stream_icon" -> {
                    val u = nextStringOrEmpty(reader)
                    if (u.startsWith("http", ignoreCase = true)) streamIcon = u
                }
                "cover_big" -> {
                    val u = nextStringOrEmpty(reader)
                    if (u.startsWith("http", ignoreCase = true)) coverBig = u
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Example: series_id 77 gives the id "xt_ser_77" and the streamUrl "xtream-series:77".
        // That streamUrl holds the series id, not an HTTP address; episodes are fetched separately
        // with fetchSeriesEpisodes.
        val sid = seriesId ?: legacyId ?: return null
        val category = categoryNames[catId] ?: "Uncategorized"
        val title = name.trim().ifEmpty { "Series $sid" }
        // The logo is chosen in this order: cover, then cover_big, then stream_icon.
        val logo = cover ?: coverBig ?: streamIcon
        return ChannelItem(
            id = "xt_ser_$sid",
            name = title,
            group = category,
            streamUrl = "xtream-series:$sid",
            logoUrl = logo,
            xtreamSeriesId = sid,
        )
    }

    /**
     * Same pattern as the live reader, but the extension defaults to mkv, the id prefix is
     * "xt_vod_", and the logo prefers stream_icon over cover, the reverse of the series order.
     */
    internal fun readVodStreamObjectStreaming(
        reader: JsonReader,
        baseUrl: String,
        user: String,
        pass: String,
        categoryNames: Map<String, String>,
    ): ChannelItem? {
        var streamId: Int? = null
        var name = ""
        var catId = ""
        var poster: String? = null
        var streamIcon: String? = null
        var ext = "mkv"
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "container_extension" -> {
                    ext = nextStringOrEmpty(reader).trim().trimStart('.')
                    if (ext.isEmpty()) ext = "mkv"
                }
                "stream_id" -> streamId = readIntFromJsonReader(reader)
                "name" -> name = nextStringOrEmpty(reader)
                "cover" -> {
                    val u = nextStringOrEmpty(reader)
                    if (u.startsWith("http", ignoreCase = true)) poster = u
                }
                "category_id" -> catId = nextStringOrEmpty(reader)
                "stream_icon" -> {
                    val u = nextStringOrEmpty(reader)
                    if (u.startsWith("http", ignoreCase = true)) streamIcon = u
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val vid = streamId ?: return null
        val category = categoryNames[catId] ?: "Uncategorized"
        val title = name.trim().ifEmpty { "VOD $vid" }
        return ChannelItem(
            id = "xt_vod_$vid",
            name = title,
            group = category,
            streamUrl = vodStreamUrl(baseUrl, user, pass, vid, ext),
            logoUrl = streamIcon ?: poster,
        )
    }

    /**
     * Same path shape as the live URL but under "series". Here the id is a string and is trimmed,
     * so "345 " becomes "345.mkv".
     */
    private fun seriesEpisodeUrl(
        baseUrl: String,
        user: String,
        pass: String,
        streamId: String,
        ext: String,
    ): String {
        val base = baseUrl.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Xtream base URL")
        val segExt = ext.trim().trimStart('.')
        return base.newBuilder()
            .addPathSegment("series")
            .addPathSegment(user)
            .addPathSegment(pass)
            .addPathSegment("${streamId.trim()}.${segExt}")
            .build()
            .toString()
    }

    /**
     * Adds the action and series_id to the same player_api.php query that playerApiUrl builds;
     * seriesId is percent-encoded like the credentials.
     */
    internal fun seriesInfoApiUrl(baseUrl: String, user: String, pass: String, seriesId: String): String =
        (baseUrl.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Xtream base URL")).newBuilder()
            .addPathSegment("player_api.php")
            .addQueryParameter("username", user)
            .addQueryParameter("password", pass)
            .addQueryParameter("action", "get_series_info")
            .addQueryParameter("series_id", seriesId)
            .build()
            .toString()

    /**
     * Numeric ids are kept as text, and a blank string gives null, which makes parseOneEpisode
     * drop the episode.
     */
    private fun streamIdStringFromJson(el: JsonElement?): String? {
        if (el == null || el.isJsonNull) return null
        val p = el.asJsonPrimitive
        return try {
            when {
                p.isNumber -> p.asNumber.toString()
                p.isString -> p.asString.trim().takeIf { it.isNotEmpty() }
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Builds base/movie/user/pass/id.ext; a leading dot on ext is removed first.
     */
    private fun vodStreamUrl(
        baseUrl: String,
        user: String,
        pass: String,
        streamId: Int,
        ext: String,
    ): String {
        val base = baseUrl.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Xtream base URL")
        val segExt = ext.trim().trimStart('.')
        return base.newBuilder()
            .addPathSegment("movie")
            .addPathSegment(user)
            .addPathSegment(pass)
            .addPathSegment("$streamId.${segExt}")
            .build()
            .toString()
    }

    /** GET with the browser agent; a non-2xx status throws with the action in the message. */
    private fun <T> getApi(url: String, kindLabel: String, read: (ResponseBody) -> T): T {
        // Every list and login call goes through here with the same User-Agent and Accept headers.
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", IptvPlaylistLoaderKt.IPTV_BROWSER_USER_AGENT)
            .header("Accept", "*/*")
            .build()
        // The response is closed when read returns, so read must consume the body inside the
        // lambda and must not return anything that still reads from the stream.
        client.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IllegalStateException("Xtream $kindLabel: HTTP ${resp.code}")
            return read(resp.body ?: throw IllegalStateException("Xtream $kindLabel: empty body"))
        }
    }

    /** category_id to category_name; a failing category list only costs the names. */
    private fun fetchCategoryNames(root: String, user: String, pass: String, action: String): Map<String, String> =
        runCatching {
            // An HTTP error, a parse error or a non-array body all end in an empty map, so items
            // only lose their category names. When the same category_id appears twice, associate
            // keeps the last name.
            val arr = getApi(playerApiUrl(root, user, pass, action), action) { parseBodyAsJsonArray(it.string(), action) }
            arr.filter { it.isJsonObject }.associate { el ->
                val o = el.asJsonObject
                jsonElementToString(o.get("category_id")) to jsonElementToString(o.get("category_name")).trim()
            }
        }.getOrDefault(emptyMap())

    /** Streams the top-level array and keeps what [readItem] makes of each object. */
    private fun fetchItemArray(
        root: String,
        user: String,
        pass: String,
        action: String,
        readItem: (JsonReader) -> ChannelItem?,
    ): List<ChannelItem> = getApi(playerApiUrl(root, user, pass, action), action) { body ->
        body.byteStream().use { stream ->
            JsonReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                openTopJsonArray(reader, action)
                val out = ArrayList<ChannelItem>()
                while (reader.hasNext()) {
                    // Array elements that are not objects are skipped. readItem consumes the whole
                    // object, whether it returns an item or null.
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) readItem(reader)?.let { out.add(it) } else reader.skipValue()
                }
                reader.endArray()
                out
            }
        }
    }

    /** Login check: player_api.php without an action answers with user_info. */
    private fun fetchAuthInfoBody(baseUrl: String, xtream: XtreamClient, user: String, pass: String): XtreamAuthInfo {
        val root = baseUrl.trim().trimEnd('/')
        val obj = xtream.getApi(xtream.playerApiUrl(root, user, pass, null), "login") { xtream.parseBodyAsJsonObjectOrNull(it.string()) }
        // An unparseable body or a missing user_info object gives "not authenticated" with no
        // dates. An HTTP failure still throws from getApi.
        val info = obj?.get("user_info")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return XtreamAuthInfo(false, null, null)
        // Only "1" or "true" in any letter case counts as logged in; every other value, including
        // an empty one, means false.
        val auth = xtream.jsonElementToString(info.get("auth")).trim()
        return XtreamAuthInfo(
            authenticated = auth == "1" || auth.equals("true", ignoreCase = true),
            subscriptionExpiryText = xtream.expiryText(info),
            subscriptionStartText = xtream.createdAtText(info),
        )
    }

    private fun fetchLiveChannelsBody(baseUrl: String, xtream: XtreamClient, user: String, pass: String): List<ChannelItem> {
        val root = baseUrl.trim().trimEnd('/')
        // Categories are fetched before the stream list, one request after the other. If the
        // category call fails, every channel falls into "Uncategorized", but the list itself still
        // loads.
        val names = xtream.fetchCategoryNames(root, user, pass, "get_live_categories")
        return xtream.fetchItemArray(root, user, pass, "get_live_streams") {
            xtream.readLiveStreamObjectStreaming(it, root, user, pass, names)
        }
    }

    private fun fetchVodChannelsBody(baseUrl: String, xtream: XtreamClient, user: String, pass: String): List<ChannelItem> {
        val root = baseUrl.trim().trimEnd('/')
        val names = xtream.fetchCategoryNames(root, user, pass, "get_vod_categories")
        return xtream.fetchItemArray(root, user, pass, "get_vod_streams") {
            xtream.readVodStreamObjectStreaming(it, root, user, pass, names)
        }
    }

    private fun fetchSeriesEntriesBody(baseUrl: String, xtream: XtreamClient, user: String, pass: String): List<ChannelItem> {
        val root = baseUrl.trim().trimEnd('/')
        val names = xtream.fetchCategoryNames(root, user, pass, "get_series_categories")
        return xtream.fetchItemArray(root, user, pass, "get_series") { xtream.readSeriesEntryObjectStreaming(it, names) }
    }

    /** A body that is not a JSON object gives no episodes. */
    private fun fetchSeriesEpisodesBody(
        baseUrl: String,
        seriesId: String,
        xtream: XtreamClient,
        user: String,
        pass: String,
    ): List<ChannelItem> {
        val root = baseUrl.trim().trimEnd('/')
        val url = xtream.seriesInfoApiUrl(root, user, pass, seriesId)
        // A body that is not an object gives an empty list, but an HTTP error status still throws.
        val obj = xtream.getApi(url, "get_series_info") { xtream.parseBodyAsJsonObjectOrNull(it.string()) } ?: return emptyList()
        return xtream.collectEpisodesFromSeriesInfo(obj, root, user, pass, seriesId)
    }

    /**
     * OkHttp's execute blocks, so every public entry point moves that work onto Dispatchers.IO.
     */
    suspend fun fetchAuthInfo(baseUrl: String, user: String, pass: String): XtreamAuthInfo =
        withContext(Dispatchers.IO) { fetchAuthInfoBody(baseUrl, this@XtreamClient, user, pass) }

    /**
     * Returns only the flag from fetchAuthInfo, so any exception from the login request propagates
     * to the caller.
     */
    suspend fun verifyLogin(baseUrl: String, user: String, pass: String): Boolean =
        withContext(Dispatchers.IO) { fetchAuthInfo(baseUrl, user, pass).authenticated }

    suspend fun fetchLiveChannels(baseUrl: String, user: String, pass: String): List<ChannelItem> =
        withContext(Dispatchers.IO) { fetchLiveChannelsBody(baseUrl, this@XtreamClient, user, pass) }

    suspend fun fetchVodChannels(baseUrl: String, user: String, pass: String): List<ChannelItem> =
        withContext(Dispatchers.IO) { fetchVodChannelsBody(baseUrl, this@XtreamClient, user, pass) }

    suspend fun fetchSeriesEntries(baseUrl: String, user: String, pass: String): List<ChannelItem> =
        withContext(Dispatchers.IO) { fetchSeriesEntriesBody(baseUrl, this@XtreamClient, user, pass) }

    /** Episodes for one series. */
    suspend fun fetchSeriesEpisodes(
        baseUrl: String,
        user: String,
        pass: String,
        seriesId: String,
    ): List<ChannelItem> =
        withContext(Dispatchers.IO) { fetchSeriesEpisodesBody(baseUrl, seriesId, this@XtreamClient, user, pass) }

    /**
     * Counts the live streams and collects the URLs of up to [probeSampleSize] of them.
     * When [includeVodSeriesCounts] is true, also counts VOD and series API arrays.
     */
    suspend fun iptvHealthData(
        baseUrl: String,
        user: String,
        pass: String,
        probeSampleSize: Int,
        includeVodSeriesCounts: Boolean,
    ): XtreamHealthData =
        withContext(Dispatchers.IO) {
            // Login comes first. A false answer ends the check with zero counts and no list
            // requests. An HTTP error from the login call throws out of iptvHealthData.
            val auth = fetchAuthInfo(baseUrl, user, pass)
            if (!auth.authenticated) {
                return@withContext XtreamHealthData(auth, 0, 0, 0, emptyList())
            }
            val root = baseUrl.trim().trimEnd('/')
            // The request is built by hand instead of going through getApi, so a non-2xx status
            // leaves the count at zero instead of throwing.
            val liveRequest = Request.Builder()
                .url(playerApiUrl(root, user, pass, "get_live_streams"))
                .header(
                    "User-Agent",
                    IptvPlaylistLoaderKt.IPTV_BROWSER_USER_AGENT,
                )
                .header("Accept", "*/*")
                .build()
            // The initial capacity is capped at 64 however large probeSampleSize is; the list
            // still grows past that if needed.
            val sample = ArrayList<String>(minOf(probeSampleSize, 64))
            var liveTotal = 0
            client.newCall(liveRequest).execute().use { resp ->
                if (resp.isSuccessful) {
                    val body = resp.body
                    if (body != null) {
                        // A list that fails to parse keeps the count read so far.
                        runCatching {
                            body.byteStream().use { stream ->
                                JsonReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                                    openTopJsonArray(reader, "get_live_streams")
                                    while (reader.hasNext()) {
                                        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                            // Every object counts toward the total, whether it is
                                            // sampled or skipped. Sampling continues while the
                                            // list is short, so objects without a stream_id do not
                                            // use up a slot. Example: a size of 3 over 10 objects
                                            // gives a total of 10 and up to 3 URLs.
                                            liveTotal++
                                            if (sample.size < probeSampleSize) {
                                                readLiveStreamProbeFields(reader, root, user, pass)?.let { sample.add(it) }
                                            } else {
                                                reader.skipValue()
                                            }
                                        } else {
                                            reader.skipValue()
                                        }
                                    }
                                    reader.endArray()
                                }
                            }
                        }
                    }
                }
            }
            // These requests run only when the flag is set. Any failure, a non-2xx status or a
            // missing body gives 0 for that count.
            val vodN =
                if (includeVodSeriesCounts) {
                    runCatching {
                        val request = Request.Builder()
                            .url(playerApiUrl(root, user, pass, "get_vod_streams"))
                            .header(
                                "User-Agent",
                                IptvPlaylistLoaderKt.IPTV_BROWSER_USER_AGENT,
                            )
                            .header("Accept", "*/*")
                            .build()
                        // return@use 0 leaves the use block with zero, and use still closes the
                        // response.
                        client.newCall(request).execute().use { resp ->
                            if (!resp.isSuccessful) return@use 0
                            val body = resp.body ?: return@use 0
                            countJsonArrayElementsStreaming(body, "get_vod_streams")
                        }
                    }.getOrDefault(0)
                } else {
                    0
                }
            val seriesN =
                if (includeVodSeriesCounts) {
                    runCatching {
                        val request = Request.Builder()
                            .url(playerApiUrl(root, user, pass, "get_series"))
                            .header(
                                "User-Agent",
                                IptvPlaylistLoaderKt.IPTV_BROWSER_USER_AGENT,
                            )
                            .header("Accept", "*/*")
                            .build()
                        client.newCall(request).execute().use { resp ->
                            if (!resp.isSuccessful) return@use 0
                            val body = resp.body ?: return@use 0
                            countJsonArrayElementsStreaming(body, "get_series")
                        }
                    }.getOrDefault(0)
                } else {
                    0
                }
            // The totals count array elements of every kind for VOD and series, but only objects
            // for live streams.
            XtreamHealthData(auth, liveTotal, vodN, seriesN, sample)
        }
}
