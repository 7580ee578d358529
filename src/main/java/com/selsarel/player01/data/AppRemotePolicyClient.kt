/*
 * Fetches a trial and free-distribution policy over HTTP and caches it locally. fetchAndPersist
 * picks a base URL and tries each candidate path in turn through httpGet. It passes the first
 * successful body to parseAndPersist, which derives the trial length and flags and writes them
 * through AppRemotePolicyStore. A network error, a non-404 HTTP error or unparsable JSON ends the
 * attempt and leaves the stored policy as it was.
 */
package com.selsarel.player01.data

import android.content.Context
import app.config.AppSettingsSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/**
 * Tải app-policy từ server: thời lượng trial + cờ phân phối free / ẩn giao diện kích hoạt.
 */
object AppRemotePolicyClient {
    /**
     * Tried in order. A 404 moves on to the next path, and any other failure stops the fetch.
     */
    private val pathCandidates = listOf(
        "/api/public/app-policy",
        "/api/client/app-policy",
    )

    /**
     * Result of one GET. Success is built only for 2xx codes, HttpError carries any other code,
     * and NetworkError carries the exception message or class name.
     */
    sealed class HttpOutcome {
        data class Success(val code: Int, val text: String) : HttpOutcome()
        data class HttpError(val code: Int) : HttpOutcome()
        data class NetworkError(val message: String) : HttpOutcome()
    }

    private fun httpGet(url: String): HttpOutcome {
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 12_000
                readTimeout = 12_000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", "DiPlayer-Android/2.5.2-phone")
            }
            val code = conn.responseCode
            // Non-2xx responses read the error stream, which can be null, so the body falls back
            // to an empty string.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.use { it.readBytes().toString(StandardCharsets.UTF_8) }.orEmpty()
            if (code !in 200..299) {
                HttpOutcome.HttpError(code)
            } else {
                HttpOutcome.Success(code, text)
            }
        } catch (e: Exception) {
            // Every exception, including a malformed URL, becomes NetworkError, so httpGet itself
            // does not throw.
            HttpOutcome.NetworkError(e.message ?: e.javaClass.simpleName)
        } finally {
            // Runs on both the success and the failure path, so the connection is released either
            // way.
            conn?.disconnect()
        }
    }

    private fun parseAndPersist(context: Context, json: String) {
        // Malformed JSON throws here, and the catch below keeps the previously cached values.
        try {
            val root = JSONObject(json)
            // Fields may sit inside a "data" object or directly at the top level.
            val data = root.optJSONObject("data") ?: root
            val days = data.optInt("trial_days", -1)
            val hours = data.optInt("trial_hours", -1)
            // Days take priority over hours. For example, trial_days=7 gives 604,800,000 ms, while
            // trial_days=0 with trial_hours=12 gives 43,200,000 ms. If neither is positive, the
            // default is 3 days, and every result is clamped to between one minute and 366 days.
            val durationMs = when {
                days > 0 -> days.toLong() * 86_400_000L
                hours > 0 -> hours.toLong() * 3_600_000L
                else -> 3L * 86_400_000L
            }.coerceIn(60_000L, 366L * 86_400_000L)
            val freeMode = data.optBoolean("free_mode", false) ||
                data.optBoolean("free_distribution", false) ||
                data.optBoolean("free_app", false)
            // Free mode always forces the activation UI to be hidden.
            val hideUi = data.optBoolean("hide_activation_ui", false) || freeMode
            AppRemotePolicyStore.persist(
                context = context,
                trialDurationMs = durationMs,
                remoteFreeMode = freeMode,
                hideActivationUi = hideUi,
                stampFetch = true,
            )
        } catch (_: Exception) {
            // giữ policy cache cũ
        }
    }

    /**
     * Lấy cấu hình từ máy chủ (ưu tiên license API base -> fallback public setup base). Lưu SharedPreferences khi thành công.
     */
    suspend fun fetchAndPersist(context: Context, settings: AppSettingsSnapshot) {
        // The blocking network calls run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Prefers the license base and falls back to the public setup base, then to a fixed
            // default. Trailing slashes are stripped so each path joins with a single slash.
            val base = settings.licenseApiBase.trim().trimEnd('/').ifEmpty {
                settings.publicSetupBase.trim().trimEnd('/')
            }.ifEmpty { "https://app-policy.example" }
            var json: String? = null
            for (path in pathCandidates) {
                when (val outcome = httpGet("$base$path")) {
                    is HttpOutcome.Success -> {
                        if (outcome.code in 200..299) {
                            json = outcome.text
                            break
                        }
                    }
                    is HttpOutcome.NetworkError -> return@withContext
                    is HttpOutcome.HttpError -> {
                        // Only a 404 lets the loop try the next path.
                        if (outcome.code != 404) return@withContext
                    }
                }
            }
            // If every path returned 404, json stays null and nothing is persisted.
            val body = json ?: return@withContext
            parseAndPersist(context, body)
        }
    }
}
