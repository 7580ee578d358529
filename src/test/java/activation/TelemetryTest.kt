/*
 * Runs the Application's telemetry paths under Robolectric and reads back what the analytics
 * endpoint at StandInPlayerApp.base recorded for this device's code. The tests rely on the shared
 * o1_telemetry preferences: the startup report's last_version_v1 key, and th_ keys that hold the
 * last acquire time for each throttle key. Crash handling is checked through the default
 * uncaught-exception handler and the crash directory, and analytics logging through ShadowLog.
 */
package activation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.library.AnalyticsLogTask
import com.selsarel.player01.PlayerApp
import com.selsarel.player01.StandInPlayerApp
import com.selsarel.player01.data.ActivationCodeStore
import crashlog.CrashLogWriter
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private val app: PlayerApp = ApplicationProvider.getApplicationContext()
    private val prefs = app.getSharedPreferences("o1_telemetry", Context.MODE_PRIVATE)

    /**
     * Returns the recorded events as a list of JSON objects, in the order the endpoint lists them.
     */
    private fun received(): List<org.json.JSONObject> {
        val code = ActivationCodeStore(app).getCode()
        val arr = JSONArray(URL("${StandInPlayerApp.base}/api/public/analytics/app?simple_code=$code").readText())
        return (0 until arr.length()).map { arr.getJSONObject(it) }
    }

    @Test
    fun startupAndThrottledEventsReachTheStandInOnceEach() = runBlocking {
        // PlayerApp.onCreate reports on IO; last_version_v1 is written once its first_open is sent.
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20ms for up to ten seconds until startup reporting has stored the version;
        // after the deadline the test goes on regardless.
        while (prefs.getString("last_version_v1", "").isNullOrEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // Storing an older version makes the next report send app_update, with that version as
        // from_version.
        prefs.edit().putString("last_version_v1", "2.5.1-phone (6)").commit()
        TelemetryReporter.report(app)
        // verify and send are each called twice, yet only one activate and one problem_report
        // reach the server.
        repeat(2) { ActivationVerifier.verify(app) }
        repeat(2) { ProblemReportSender("playback", "Source error", app, null).send() }

        val events = received()
        // Exact order: two startup events, then the update report, then one event from each
        // throttled pair.
        assertEquals(listOf("first_open", "session", "app_update", "activate", "problem_report"), events.map { it.getString("type") })
        assertEquals("2.5.1-phone (6)", events[2].getString("from_version"))
        assertEquals("verify_activation_screen", events[3].getString("activation_source"))
        assertEquals("playback", events[4].getString("issue_type"))
    }

    @Test
    fun throttleIsPerKeyAndReopensAfterItsWindow() {
        assertTrue(TelemetryClient.tryAcquireThrottle(app, "k", 60_000L))
        assertFalse(TelemetryClient.tryAcquireThrottle(app, "k", 60_000L))
        assertTrue(TelemetryClient.tryAcquireThrottle(app, "other", 60_000L))
        // Backdating th_k by the full 60,000 ms window reopens it, so the next acquire for "k"
        // succeeds.
        prefs.edit().putLong("th_k", System.currentTimeMillis() - 60_000L).commit()
        assertTrue(TelemetryClient.tryAcquireThrottle(app, "k", 60_000L))
    }

    @Test
    fun anUncaughtCrashIsWrittenToTheCrashLog() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashReporter)
        // join waits for the worker to die, so the handler has finished writing before the crash
        // log is read.
        Thread({ throw IllegalStateException("boom in worker") }, "worker-1").apply { start(); join() }

        // single() fails unless the crash directory holds exactly one file.
        val log = CrashLogWriter.crashDir(app).listFiles()!!.single().readText()
        assertTrue(log, log.contains("Thread: worker-1") && log.contains("IllegalStateException: boom in worker"))
    }

    @Test
    fun analyticsEventIsLogged() = runBlocking {
        AnalyticsLogTask(app).run()
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("screen_library_browse") })
    }
}
