package app.library

import app.config.AppSettingsSnapshot
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.data.AppRemotePolicyClient
import androidx.compose.runtime.MutableState

/** Fetches the remote policy for the current settings and persists it. */
class PlaylistFetchTask(
    private val activity: LibraryBrowseActivity,
    private val settingsHolder: MutableState<AppSettingsSnapshot>,
) {
    suspend fun run() {
        // The holder's value is read when this call is made, so later settings changes do not
        // affect this fetch.
        AppRemotePolicyClient.fetchAndPersist(activity.applicationContext, settingsHolder.value)
    }
}
