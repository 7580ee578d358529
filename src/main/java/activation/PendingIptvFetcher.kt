/*
 * Asks the server whether IPTV settings are waiting for a ten-digit device code and turns the JSON
 * reply into IptvCredentials. fetch checks the host and the code, posts {"device_code": code} to
 * /api/device/pending-iptv through JsonHttpHelper.post, and reads only 2xx replies. It builds
 * credentials only when "pending" is true and the "provision" object holds a usable M3U or Xtream
 * setup. A blank host, a malformed code, a failed request, a non-2xx status, bad JSON, incomplete
 * provisioning or an unknown mode all give null.
 */
package activation

import com.selsarel.player01.data.iptv.IptvCredentials
import com.selsarel.player01.data.iptv.IptvSourceMode
import org.json.JSONObject
import java.net.URL

/** Запрашивает у сервера ожидающие данные IPTV (M3U или Xtream) для десятизначного кода устройства. */
class PendingIptvFetcher(
    private val host: String,
    private val deviceCode: String
) {

    suspend fun fetch(): IptvCredentials? {
        // Trailing slashes are trimmed so the path joins with a single slash, e.g. " host/ "
        // becomes "host".
        val root = host.trim().trimEnd('/')
        if (root.isEmpty()) {
            return null
        }
        // The code must be exactly ten ASCII digits; "12345" or "012345678a" returns null before
        // any network call.
        if (!deviceCode.matches(Regex("\\d{10}"))) {
            return null
        }
        val url = URL("$root/api/device/pending-iptv")
        val body = JSONObject().put("device_code", deviceCode).toString()
        // The value of this when is returned; the inner `return null` statements leave fetch
        // directly.
        return when (val result = JsonHttpHelper.post(url, body)) {
            is RequestFailed -> null
            is SuccessResult -> {
                val code = result.code
                // Only 2xx bodies are parsed, so a 404 or 500 reply gives null even if its body is
                // JSON.
                if (code !in 200..299) {
                    return null
                }
                try {
                    val response = JSONObject(result.text)
                    // A missing or non-boolean "pending" counts as false.
                    if (!response.optBoolean("pending", false)) {
                        return null
                    }
                    val prov = response.optJSONObject("provision") ?: return null
                    // Lowercasing makes the match case-insensitive, so "M3U" and "Xtream" are both
                    // recognised.
                    val mode = prov.optString("mode", "").lowercase()
                    // Becomes profileLabel in both branches and may be empty.
                    val serverName = prov.optString("server_name", "").trim()
                    when (mode) {
                        "m3u" -> {
                            val m3uUrl = prov.optString("m3u_url", "").trim()
                            // The prefix test ignores case, so both http and https URLs pass; any
                            // other value gives null.
                            if (m3uUrl.startsWith("http", true)) {
                                IptvCredentials(
                                    mode = IptvSourceMode.M3U_URL,
                                    m3uUrl = m3uUrl,
                                    xtreamBaseUrl = "",
                                    xtreamUser = "",
                                    xtreamPass = "",
                                    profileLabel = serverName
                                )
                            } else {
                                null
                            }
                        }
                        "xtream" -> {
                            // Trailing slashes are removed so later paths can be appended cleanly.
                            val h = prov.optString("host", "").trim().trimEnd('/')
                            val u = prov.optString("username", "").trim()
                            val p = prov.optString("password", "").trim()
                            // All three values are required; if any is blank the result is null.
                            if (h.isBlank() || u.isBlank() || p.isBlank()) {
                                null
                            } else {
                                val hostUrl = if (h.startsWith("http", true)) h else "http://$h"
                                IptvCredentials(
                                    mode = IptvSourceMode.XTREAM,
                                    m3uUrl = "",
                                    xtreamBaseUrl = hostUrl,
                                    xtreamUser = u,
                                    xtreamPass = p,
                                    profileLabel = serverName,
                                )
                            }
                        }
                        else -> null
                    }
                } catch (e: Exception) {
                    // JSON parse errors and any other exception thrown in this block become null.
                    null
                }
            }
        }
    }
}
