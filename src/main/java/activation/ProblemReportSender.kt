/*
 * Sends one diagnostic problem report to analytics. The report is throttled through
 * TelemetryClient.tryAcquireThrottle, keyed by issue type plus the start of the message, with a
 * 15-second window. If no details JSON is supplied, one is built from Build fields. Message and
 * details are then truncated and posted as a "problem_report" event.
 */
package activation

import android.app.Application
import android.os.Build
import org.json.JSONObject
import util.isTvDevice

/**
 * Отправка диагностического сообщения о проблеме в аналитику.
 * Одинаковые тип и начало сообщения отправляются не чаще раза в 15 секунд.
 */
class ProblemReportSender(
    private val issueType: String,
    private val message: String,
    private val application: Application,
    private val detailsJson: String?
) {
    suspend fun send() {
        // Only the first 24 characters of the message enter the key, so messages that differ only
        // after that share one throttle window.
        val throttleKey = "prob_" + issueType + "_" + message.take(24)
        // The stamp is recorded before posting, so a report whose post fails still suppresses
        // repeats for 15 seconds.
        if (!TelemetryClient.tryAcquireThrottle(application, throttleKey, 15_000L)) {
            return
        }
        // The caller's detailsJson is used unchanged; the default object is built only when it is
        // null.
        val merged = detailsJson ?: JSONObject().apply {
            put("sdk_int", Build.VERSION.SDK_INT)
            put("android_version", Build.VERSION.RELEASE ?: "")
            put("brand", Build.BRAND ?: "")
            put("model", Build.MODEL ?: "")
            put("device", Build.DEVICE ?: "")
            put("is_tv", application.isTvDevice())
            put("distribution", "phone")
            put("app_version_name", "2.5.2-phone")
            put("app_version_code", 7)
        }.toString()
        // The message is capped at 580 characters and the details at 3900, so long details JSON
        // can be cut mid-structure. Blank values such as an empty android_version are dropped
        // later by postAnalytics.
        val fields = mapOf(
            "issue_type" to issueType,
            "message" to message.take(580),
            "details_json" to merged.take(3900),
            "android_version" to (Build.VERSION.RELEASE ?: ""),
            "app_build" to "2.5.2-phone (7)",
            "device_state" to ("sdk=" + Build.VERSION.SDK_INT + "; brand=" + Build.BRAND + "; model=" + Build.MODEL)
        )
        TelemetryClient.postAnalytics(application, "problem_report", fields)
    }
}
