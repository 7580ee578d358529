/*
 * Downloads a JSON manifest over HTTP and turns it into a list of image URLs. fetchImageUrls trims
 * the manifest address, runs httpGet on the IO dispatcher, and passes only a successful body to
 * parseUrls. Any HTTP or network failure becomes an empty list. parseUrls accepts a bare array, or
 * an object with images or urls, either at the top level or under data. It then keeps only http(s)
 * URLs and drops duplicates.
 */
package com.selsarel.player01.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * جلب روابط صور من JSON (مصفوفة روابط أو `images` / `urls` / `data.images`).
 */
object HomeHeroSliderClient {

    /**
     * This is the result of httpGet, which returns failures as values instead of throwing them.
     */
    sealed class HttpOutcome {
        data class Success(val text: String) : HttpOutcome()
        data class HttpError(val code: Int) : HttpOutcome()
        data class NetworkError(val message: String) : HttpOutcome()
    }

    fun httpGet(url: String): HttpOutcome {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 12_000
            conn.readTimeout = 12_000
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "DiPlayer-Android/2.5.2-phone")
            val code = conn.responseCode
            // An error body is still read here, but HttpError keeps only the status code, so that
            // body is discarded.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.use { s ->
                String(s.readBytes(), StandardCharsets.UTF_8)
            }.orEmpty()
            if (code in 200..299) HttpOutcome.Success(text) else HttpOutcome.HttpError(code)
        } catch (e: Exception) {
            // Malformed URLs, timeouts after 12 seconds and read failures all end up here. When
            // the exception has no message, its class name is used instead.
            HttpOutcome.NetworkError(e.message ?: e.javaClass.simpleName)
        } finally {
            // The connection is released whether the request succeeded, failed or threw.
            conn?.disconnect()
        }
    }

    suspend fun fetchImageUrls(manifestUrl: String): List<String> = withContext(Dispatchers.IO) {
        val url = manifestUrl.trim()
        // A blank manifest address returns at once, without opening any connection.
        if (url.isEmpty()) return@withContext emptyList()
        when (val out = httpGet(url)) {
            is HttpOutcome.Success -> parseUrls(out.text)
            is HttpOutcome.HttpError,
            is HttpOutcome.NetworkError,
            -> emptyList()
        }
    }

    /** يقبل أشكال الـ JSON التالية: مصفوفة، `images`، `urls`، `data.*`. */
    fun parseUrls(raw: String): List<String> {
        val trimmed = raw.trim()
        val list = try {
            when {
                trimmed.isEmpty() -> emptyList()
                trimmed.startsWith("[") -> jsonArrayToStrings(JSONArray(trimmed))
                else -> {
                    val o = JSONObject(trimmed)
                    when {
                        o.has("images") -> o.optJSONArray("images")?.let(::jsonArrayToStrings).orEmpty()
                        o.has("urls") -> o.optJSONArray("urls")?.let(::jsonArrayToStrings).orEmpty()
                        else -> {
                            // The data object is consulted only when neither key exists at the top
                            // level.
                            o.optJSONObject("data")?.let { d ->
                                when {
                                    d.has("images") -> d.optJSONArray("images")?.let(::jsonArrayToStrings).orEmpty()
                                    d.has("urls") -> d.optJSONArray("urls")?.let(::jsonArrayToStrings).orEmpty()
                                    else -> emptyList()
                                }
                            } ?: emptyList()
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // Malformed JSON yields an empty list rather than an exception.
            emptyList()
        }
        return list.filter { isAllowedUrl(it) }.distinct()
    }

    private fun jsonArrayToStrings(arr: JSONArray): List<String> {
        val out = ArrayList<String>(arr.length())
        for (i in 0 until arr.length()) {
            // optString turns non-string entries such as numbers into text. isAllowedUrl later
            // rejects these because they lack a scheme.
            val s = arr.optString(i, "").trim()
            if (s.isNotEmpty()) out.add(s)
        }
        return out
    }

    private fun isAllowedUrl(url: String): Boolean {
        val low = url.lowercase()
        // The scheme check ignores case, but the URL is kept exactly as written.
        if (!(low.startsWith("https://") || low.startsWith("http://"))) return false
        if (url.length > 2048 || url.contains("\n") || url.contains(" ")) return false
        return true
    }
}
