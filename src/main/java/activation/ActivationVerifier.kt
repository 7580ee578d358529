/*
 * Sends an "activate" analytics event tagged verify_activation_screen. It returns early when
 * TelemetryClient's throttle for that key refuses within 30 000 ms.
 */
package activation

import android.app.Application

object ActivationVerifier {
    suspend fun verify(app: Application) {
        if (!TelemetryClient.tryAcquireThrottle(app, "activate_verify_activation_screen", 30_000L)) return
        TelemetryClient.postAnalytics(app, "activate", mapOf("activation_source" to "verify_activation_screen"))
    }
}
