/*
 * Asks the license server whether a device code is active. It first POSTs JSON to the
 * subscription-status endpoint, then GETs each ActivationParser status endpoint in turn. The first
 * 2xx reply goes to ActivationParser and is returned as is, even if it parses to Failed, so later
 * endpoints are not tried. A 404 means the endpoint is not at this URL and leaves the error
 * message unchanged. Any other status or connection failure overwrites it, so Failed reports the
 * last such failure.
 */
package activation

import app.config.AppSettingsSnapshot
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object SubscriptionStatusCheck {

    suspend fun check(settings: AppSettingsSnapshot, deviceCode: String): ActivationState {
        val apiBase = settings.licenseApiBase.trim().trimEnd('/')
            .ifEmpty { settings.publicSetupBase.trim().trimEnd('/') }
            .ifEmpty { "https://license.example" }
        // Encoded once for the GET query strings; the POST body holds the raw code because
        // JSONObject does its own escaping.
        val encodedCode = URLEncoder.encode(deviceCode, StandardCharsets.UTF_8.name())
        val licenseKey = settings.licenseKey.trim()
        // Starts with "&" because it follows the code parameter; it is omitted when no key is set.
        val licenseQuery = if (licenseKey.isNotEmpty()) {
            "&license_key=${URLEncoder.encode(licenseKey, StandardCharsets.UTF_8.name())}"
        } else ""
        val postBody = JSONObject().put("device_code", deviceCode).toString()

        val postResult = try {
            with(URL("$apiBase/api/device/subscription-status").openConnection() as HttpURLConnection) {
                // disconnect runs in finally, so the connection is released on success and on
                // exceptions alike.
                try {
                    requestMethod = "POST"
                    // Each of up to three requests may wait 15 s to connect and another 15 s to
                    // read.
                    connectTimeout = 15_000
                    readTimeout = 15_000
                    setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    setRequestProperty("Accept", "application/json")
                    setRequestProperty("User-Agent", "MediaApp-Android/2.5.2-phone")
                    doOutput = true
                    outputStream.use { it.write(postBody.toByteArray(StandardCharsets.UTF_8)) }
                    val code = responseCode
                    // Error replies are read from errorStream, which can be null; orEmpty then
                    // gives "".
                    val text = (if (code in 200..299) inputStream else errorStream)?.use {
                        String(it.readBytes(), StandardCharsets.UTF_8)
                    }.orEmpty()
                    Success(code, text)
                } finally { disconnect() }
            }
        } catch (e: Exception) {
            NetworkError(e.message ?: e::class.java.simpleName)
        }

        var lastError: String? = null
        when (postResult) {
            is Success -> {
                // A 404 keeps lastError null, so the final message can still point the user at the
                // URL setting.
                if (postResult.code in 200..299) return ActivationParser.parseResponse(postResult.text)
                else if (postResult.code != 404) lastError = "Server error (${postResult.code})."
            }
            is NetworkError -> lastError = postResult.message
            is PendingStatus -> Unit
        }

        // Fall back to the GET activation-status endpoints.
        for (path in ActivationParser.statusEndpoints) {
            // For example, the path /api/activation/status with code "a b" gives
            // ".../api/activation/status?code=a+b", plus any license_key.
            val getUrl = "$apiBase$path?code=${encodedCode}$licenseQuery"
            val getResult = try {
                with(URL(getUrl).openConnection() as HttpURLConnection) {
                    try {
                        requestMethod = "GET"
                        connectTimeout = 15_000
                        readTimeout = 15_000
                        setRequestProperty("Accept", "application/json")
                        setRequestProperty("User-Agent", "MediaApp-Android/2.5.2-phone")
                        val code = responseCode
                        val text = (if (code in 200..299) inputStream else errorStream)?.use {
                            String(it.readBytes(), StandardCharsets.UTF_8)
                        }.orEmpty()
                        // A non-2xx GET becomes PendingStatus with only the status code, and the
                        // body read above is dropped.
                        if (code in 200..299) Success(code, text) else PendingStatus(code)
                    } finally { disconnect() }
                }
            } catch (e: Exception) {
                NetworkError(e.message ?: e::class.java.simpleName)
            }
            when (getResult) {
                is Success -> return ActivationParser.parseResponse(getResult.text)
                is PendingStatus -> {
                    // The same 404 rule as for the POST applies: later real errors replace earlier
                    // ones, but 404s never do. For example, POST 500 followed by two GET 404s
                    // reports "Server error (500)."
                    if (getResult.code != 404) lastError = "Server error (${getResult.code})."
                }
                is NetworkError -> lastError = getResult.message
            }
        }

        // The settings hint appears only when every request answered 404.
        return Failed(lastError ?: "Activation check is not available at this URL. Set License API base in Settings to your distributor admin domain.")
    }
}
