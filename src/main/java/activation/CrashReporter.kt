/*
 * Uncaught-exception handler that first saves the crash through CrashLogWriter and then passes it
 * to the previous handler, if there is one.
 */
package activation

import android.util.Log
import com.selsarel.player01.PlayerApp
import crashlog.CrashLogWriter

class CrashReporter(
    private val app: PlayerApp,
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // The catch keeps a failed save from stopping the handoff to the default handler.
        try { CrashLogWriter.persistCrash(app, t, e) } catch (e: Exception) { android.util.Log.e("CrashLogger", "Failed to persist crash", e) }
        defaultHandler?.uncaughtException(t, e)
    }
}
