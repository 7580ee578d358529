/*
 * Collects analytics traffic in one place. reportProblem and reportSubscription create a sender
 * and launch it in a background scope. Each sender first calls tryAcquireThrottle and then
 * postAnalytics. postAnalytics picks a base URL from saved settings (the license API base first,
 * then the public setup base, then a built-in fallback) and adds platform, version, the stored
 * activation code and a device fingerprint. It then POSTs the JSON to /api/public/analytics/app.
 * Throttle stamps live in one private SharedPreferences file shared by every key. Network errors
 * and the response status are ignored.
 */
package activation

import android.app.Application
import android.content.Context
import android.os.Build
import com.selsarel.player01.data.ActivationCodeStore
import app.settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import util.isTvDevice
import java.util.concurrent.TimeUnit

object TelemetryClient {

    /**
     * With SupervisorJob, one failing send does not cancel the scope or later launches; the IO
     * dispatcher suits the blocking execute call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Built lazily on the first post and reused afterwards.
     */
    private val httpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun reportProblem(
        application: Application,
        issueType: String,
        message: String,
        detailsJson: String?
    ) {
        val r = ProblemReportSender(issueType, message, application, detailsJson)
        // Fire-and-forget: the caller returns at once and never sees whether the report was sent
        // or throttled.
        scope.launch {
            r.send()
        }
    }

    @JvmStatic
    fun reportSubscription(
        application: Application,
        mode: String,
        host: String,
        serverName: String,
        startAtIso: String,
        endAtIso: String?,
        dedupeKey: String
    ) {
        val r = SubscriptionSetSender(
            application,
            dedupeKey,
            mode,
            host,
            serverName,
            startAtIso,
            endAtIso
        )
        scope.launch {
            r.send()
        }
    }

    suspend fun resolveBaseUrl(application: Application): String {
        // If reading settings throws, settings is null and the built-in fallback is used.
        val settings = runCatching {
            AppSettings(application).settings.first()
        }.getOrNull()
        if (settings != null) {
            val lic = settings.licenseApiBase.trim().trimEnd('/')
            // Only absolute http(s) values are accepted; a blank value or one like "backend.local"
            // is skipped and the next candidate is tried.
            if (lic.startsWith("http://") || lic.startsWith("https://")) {
                return lic
            }
        }
        if (settings != null) {
            val pub = settings.publicSetupBase.trim().trimEnd('/')
            if (pub.startsWith("http://") || pub.startsWith("https://")) {
                return pub
            }
        }
        // Used when neither setting holds an http(s) URL.
        return PRODUCTION_BASE_FALLBACK
    }

    /** Отправка события аналитики на API приложения; пустые значения полей не передаются. */
    @JvmStatic
    suspend fun postAnalytics(
        application: Application,
        type: String,
        fields: Map<String, String>?
    ) {
        val base = resolveBaseUrl(application)
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            return
        }

        val payload = JSONObject().apply {
            put("platform", if (application.isTvDevice()) "android_tv" else "android_phone")
            put("type", type)
            put("app_version", "2.5.2-phone (7)")
            val store = ActivationCodeStore(application)
            put("simple_code", store.getCode())
            // Joins brand, model, build ID and SDK level with hyphens, so devices of the same
            // model and build share a value.
            put("device_fingerprint", Build.BRAND + "-" + Build.MODEL + "-" + Build.ID + "-" + Build.VERSION.SDK_INT)
            // Fields are added after the base keys, so a field named "type" or "platform"
            // overwrites them. Blank or whitespace-only values are skipped.
            fields?.forEach { (k, v) ->
                if (!v.isBlank()) {
                    put(k, v)
                }
            }
        }

        val url = "${base.trimEnd('/')}/api/public/analytics/app"
        val body = payload.toString().toRequestBody(jsonMediaType)
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        // execute blocks the calling thread, which is an IO worker when the call comes through the
        // launch helpers. Any exception is swallowed, and `use` closes the response without
        // reading it.
        runCatching {
            httpClient.newCall(request).execute().use { /* закрыть тело ответа */ }
        }
    }

    private const val PRODUCTION_BASE_FALLBACK = "https://backend.example"

    private const val TELEMETRY_THROTTLE_PREF = "o1_telemetry"
    private const val TELEMETRY_THROTTLE_PREFIX = "th_"

    /** True, если ключ ещё не отмечался или с прошлой отметки прошло не меньше [minIntervalMs]; тогда отметка обновляется. */
    @JvmStatic
    fun tryAcquireThrottle(application: Application, key: String, minIntervalMs: Long): Boolean {
        // The stamps persist across app restarts.
        val p = application.getSharedPreferences(TELEMETRY_THROTTLE_PREF, Context.MODE_PRIVATE)
        val prefKey = TELEMETRY_THROTTLE_PREFIX + key
        val now = System.currentTimeMillis()
        val last = p.getLong(prefKey, 0L)
        // A value of 0 means the key was never stamped. With minIntervalMs 15000 and last 1000,
        // now 10000 gives 9000 < 15000 and returns false. Now 16000 gives 15000, which passes, and
        // the stamp is updated.
        if (last > 0L && now - last < minIntervalMs) {
            return false
        }
        // apply writes to disk asynchronously, but later reads of these preferences see the new
        // value at once.
        p.edit().putLong(prefKey, now).apply()
        return true
    }
}
