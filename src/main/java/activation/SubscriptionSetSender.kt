package activation

import android.app.Application

/**
 * Отправка факта установки/обновления данных подписки (mode/host/period).
 * Не отправляет пароль и username в аналитику.
 * Для одного [dedupeKey] — не чаще раза в 2 минуты.
 */
class SubscriptionSetSender(
    private val application: Application,
    private val dedupeKey: String,
    private val mode: String,
    private val host: String,
    private val serverName: String,
    private val startAtIso: String,
    private val endAtIso: String?
) {
    suspend fun send() {
        // The window is per dedupeKey: a second call within 120 000 ms is dropped without sending.
        if (!TelemetryClient.tryAcquireThrottle(application, "sub_$dedupeKey", 120_000L)) {
            return
        }
        // A null endAtIso becomes an empty string, which postAnalytics then leaves out.
        val fields = mapOf(
            "iptv_mode" to mode.lowercase(),
            "iptv_host" to host,
            "server_name" to serverName,
            "iptv_start_at" to startAtIso,
            "iptv_end_at" to (endAtIso ?: "")
        )
        TelemetryClient.postAnalytics(application, "subscription_set", fields)
    }
}
