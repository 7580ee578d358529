/*
 * Every 45 seconds, fetches ticker text using the current settings snapshot until the scope stops.
 * The text is trimmed, cut to at most 320 characters and stored in the view model.
 */
package app.library

import androidx.compose.runtime.State
import com.selsarel.player01.data.AppNoticeClient
import app.config.AppSettingsSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class NoticeTickerLoop(
    private val viewModel: PlaybackViewModel,
    private val settingsState: State<AppSettingsSnapshot>
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // The settings state is read on each pass, so a changed snapshot applies to the next
            // fetch.
            val fetched = AppNoticeClient.fetchTicker(settingsState.value)
            viewModel.noticeText.value =
                fetched.trim().take(320)
            delay(45_000L)
        }
    }
}
