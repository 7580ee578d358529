/*
 * Runs process start-up: legacy prefs are migrated first, on the main thread, then a crash handler
 * given the previous default handler is installed, and telemetry is sent in the background.
 */
package com.selsarel.player01

import activation.CrashReporter
import activation.TelemetryReporter
import android.app.Application
import com.selsarel.player01.data.DiPlayerLegacyPrefsMigration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The application: legacy prefs migration, crash log handler and start-up telemetry. */
open class PlayerApp : Application() {
    /**
     * A SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        DiPlayerLegacyPrefsMigration.runIfNeeded(this)
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter(this, Thread.getDefaultUncaughtExceptionHandler()))
        scope.launch { TelemetryReporter.report(this@PlayerApp) }
    }
}
