/*
 * Asks the server to bind a ten-digit simple code to this Android client by posting the code,
 * platform and app version to /api/device/bind-simple-code. bind returns true only for a 2xx
 * reply.
 */
package activation

import org.json.JSONObject
import java.net.URL

class SimpleCodeBinder(
    private val host: String,
    private val simpleCode: String
) {

    /** true — сервер подтвердил привязку (2xx). */
    suspend fun bind(): Boolean {
        val root = host.trim().trimEnd('/')
        if (root.isEmpty()) {
            return false
        }
        // A code that is not exactly ten digits returns false without any request.
        if (!simpleCode.matches(Regex("\\d{10}"))) {
            return false
        }
        val url = URL("$root/api/device/bind-simple-code")
        val body = JSONObject()
            .put("simple_code", simpleCode)
            .put("client_platform", "android")
            .put("client_app_version", "2.5.2-phone")
            .toString()
        return when (val result = JsonHttpHelper.post(url, body)) {
            is RequestFailed -> false
            is SuccessResult -> result.code in 200..299
        }
    }
}
