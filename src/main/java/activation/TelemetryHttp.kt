/*
 * Gets JSON text through JsonHttpHelper.fetch on the IO dispatcher. If that returns null, it calls
 * JsonHttpHelper.fetchOnMain on the main dispatcher. The object also exposes a shared OkHttpClient
 * with 30-second connect and 120-second read timeouts.
 */
package activation

import app.ApplicationHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object TelemetryHttp {

    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .build()

    /** Сначала запрос в фоновом потоке; если он ничего не дал — запасной путь в главном потоке. */
    suspend fun fetchWithFallback(holder: ApplicationHolder, url: String): String? {
        val jsonString = withContext(Dispatchers.IO) {
            JsonHttpHelper.fetch(holder, url)
        }
        if (jsonString != null) {
            return jsonString
        }
        // The result of the fallback, possibly null, is returned as it is.
        return withContext(Dispatchers.Main) {
            JsonHttpHelper.fetchOnMain(holder)
        }
    }
}
