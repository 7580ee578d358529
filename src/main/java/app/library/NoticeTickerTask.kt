/*
 * Repeatedly fetches ticker text with the current settings snapshot, trims it, caps it at 320
 * characters, publishes it to the chrome view model, then waits 45 seconds.
 */
package app.library

import app.config.AppSettingsSnapshot
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.data.AppNoticeClient
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Polls [AppNoticeClient] for the ticker text every 45 seconds while [scope] is active. */
class NoticeTickerTask(
    private val activity: LibraryBrowseActivity,
    private val settingsHolder: MutableState<AppSettingsSnapshot>,
) {
    suspend fun run(scope: CoroutineScope) {
        // The loop ends once scope is cancelled, and the delay also throws on cancellation.
        while (scope.isActive) {
            val text = AppNoticeClient.fetchTicker(settingsHolder.value).trim()
            // For example, a 500-character text keeps only its first 320 characters.
            activity.chromeViewModel.noticeText.value = text.take(320)
            delay(45_000L)
        }
    }
}
