/*
 * Sends one launch event per call: first_open the first time, session after that. It also sends
 * app_update when the stored version differs from this build.
 */
package activation

import com.selsarel.player01.PlayerApp

object TelemetryReporter {
    suspend fun report(app: PlayerApp) {
        val prefs = app.getSharedPreferences("o1_telemetry", android.content.Context.MODE_PRIVATE)
        val currentVersion = "2.5.2-phone (7)"
        val firstOpenSent = prefs.getBoolean("first_open_sent_v1", false)
        if (!firstOpenSent) {
            TelemetryClient.postAnalytics(app, "first_open", null)
            // The flag is written only after the first_open post call returns.
            prefs.edit().putBoolean("first_open_sent_v1", true).apply()
        } else {
            TelemetryClient.postAnalytics(app, "session", null)
        }
        val lastVersion = prefs.getString("last_version_v1", "").orEmpty()
        // The stored version is blank on a fresh install, so no update event is sent then. For
        // example, a stored "2.5.1-phone (6)" reports an update from that to "2.5.2-phone (7)".
        if (lastVersion.isNotBlank() && lastVersion != currentVersion) {
            val extra = mapOf("from_version" to lastVersion, "to_version" to currentVersion)
            TelemetryClient.postAnalytics(app, "app_update", extra)
        }
        // Always rewritten, so each version change is reported only once.
        prefs.edit().putString("last_version_v1", currentVersion).apply()
    }
}
