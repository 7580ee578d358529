package app.library

import app.config.AppSettingsSnapshot
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.data.AppRemotePolicyClient

/** Fetches the remote policy with default settings and persists it. */
class PolicyFetchTask(private val activity: LibraryBrowseActivity) {
    /**
     * Passes the application context rather than the activity, together with a fresh default
     * settings snapshot.
     */
    suspend fun run() =
        AppRemotePolicyClient.fetchAndPersist(activity.applicationContext, AppSettingsSnapshot())
}
