package app.library

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder

/** Logs the library browse screen event; failures are ignored. */
class AnalyticsLogTask(private val context: Context) {
    suspend fun run() {
        // Any failure from getting the instance or logging the event is caught and dropped, so the
        // caller never sees it.
        runCatching {
            val instance = FirebaseAnalytics.getInstance(context)
            instance.logEvent("screen_library_browse", ParametersBuilder().bundle)
        }
    }
}
