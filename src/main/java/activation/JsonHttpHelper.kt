package activation

import app.ApplicationHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/** JSON requests to the app's backend. */
object JsonHttpHelper {

    /** POSTs [body] as JSON on the IO dispatcher; every HTTP status is a [SuccessResult]. */
    suspend fun post(url: URL, body: String): HttpResult = withContext(Dispatchers.IO) {
        try {
            with(url.openConnection() as HttpURLConnection) {
                try {
                    requestMethod = "POST"
                    connectTimeout = 15_000
                    readTimeout = 15_000
                    setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    setRequestProperty("Accept", "application/json")
                    setRequestProperty("User-Agent", "MediaApp-Android/2.5.2-phone")
                    doOutput = true
                    outputStream.use { it.write(body.toByteArray(StandardCharsets.UTF_8)) }
                    val code = responseCode
                    val text = (if (code in 200..299) inputStream else errorStream)?.use {
                        String(it.readBytes(), StandardCharsets.UTF_8)
                    }.orEmpty()
                    SuccessResult(code, text)
                } finally { disconnect() }
            }
        } catch (e: Exception) {
            RequestFailed(e.message ?: e::class.java.simpleName)
        }
    }

    /** GETs [url] on the calling thread; a 2xx body is returned and kept in [holder], anything else gives null. */
    fun fetch(holder: ApplicationHolder, url: String): String? = try {
        with(URL(url).openConnection() as HttpURLConnection) {
            try {
                connectTimeout = 15_000
                readTimeout = 15_000
                setRequestProperty("Accept", "application/json")
                if (responseCode in 200..299) {
                    inputStream.use { String(it.readBytes(), StandardCharsets.UTF_8) }.also { holder.lastJson = it }
                } else null
            } finally { disconnect() }
        }
    } catch (e: Exception) {
        null
    }

    /** Safe on the main thread: no network, the last body [fetch] kept for [holder]. */
    fun fetchOnMain(holder: ApplicationHolder): String? = holder.lastJson
}
