/*
 * Fetches the announcement ticker text. fetchTicker builds the notice URL from the settings base,
 * runs a blocking GET through httpGet on the IO dispatcher, and turns only a 2xx body into text
 * through parseTicker. A missing base, an HTTP error, a network exception, bad JSON and a disabled
 * notice all end as an empty string, so callers receive a single String result in every case.
 */
package com.selsarel.player01.data

import app.config.AppSettingsSnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/** Textul de anunț (ticker) din endpoint-ul public app-notice. */
object AppNoticeClient {
    /**
     * Separates a successful body from HTTP and network failures. fetchTicker maps both failure
     * kinds to the same empty result.
     */
    private sealed class HttpOutcome {
        data class Success(val text: String) : HttpOutcome()
        data class HttpError(val code: Int) : HttpOutcome()
        data class NetworkError(val message: String) : HttpOutcome()
    }

    private fun parseTicker(text: String): String {
        return try {
            val root = JSONObject(text)
            // When a nested "data" object exists, both fields are read only from it, defaulting to
            // false and empty. Otherwise they are read from the root. Example:
            // {"enabled":true,"message":" Hi "} yields "Hi".
            val data = root.optJSONObject("data")
            val enabled = data?.optBoolean("enabled", false)
                ?: root.optBoolean("enabled", false)
            if (!enabled) return ""
            val message = data?.optString("message", "")
                ?: root.optString("message", "")
            // The trimmed message is cut to at most 320 characters.
            message.trim().take(320)
        } catch (_: Exception) {
            ""
        }
    }

    private fun httpGet(url: String): HttpOutcome {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 12_000
                readTimeout = 12_000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", "DiPlayer-Android/2.5.2-phone")
            }
            val code = connection.responseCode
            // For non-2xx codes the error stream is read, and it may be null. Its body is drained
            // but discarded, since only the code is kept.
            val stream = if (code in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }
            val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
            if (code in 200..299) HttpOutcome.Success(text) else HttpOutcome.HttpError(code)
        } catch (e: Exception) {
            HttpOutcome.NetworkError(e.message ?: e.javaClass.simpleName)
        } finally {
            // Runs on every path, including when an exception is thrown while reading
            // responseCode.
            connection?.disconnect()
        }
    }

    suspend fun fetchTicker(settings: AppSettingsSnapshot): String = withContext(Dispatchers.IO) {
        // Trailing slashes are stripped so a base ending in '/' does not produce a double slash
        // before the path. A blank base returns "" without any request.
        val base = settings.publicSetupBase.trim().trimEnd('/')
        val url = (if (base.isNotEmpty()) "$base/api/public/app-notice" else "").trim()
        if (url.isEmpty()) return@withContext ""
        when (val outcome = httpGet(url)) {
            is HttpOutcome.Success -> parseTicker(outcome.text)
            else -> ""
        }
    }
}
