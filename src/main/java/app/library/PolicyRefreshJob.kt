/*
 * Fetches and persists the remote policy using the current settings snapshot. refreshCounter is
 * incremented only after that call returns.
 */
package app.library

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.selsarel.player01.data.AppRemotePolicyClient
import app.config.AppSettingsSnapshot

class PolicyRefreshJob(
    private val context: Context?,
    private val settingsState: State<AppSettingsSnapshot>,
    private val refreshCounter: MutableIntState
) {
    suspend fun run() {
        // A null context throws here, before any fetch, and the counter is then left unchanged.
        AppRemotePolicyClient.fetchAndPersist(context!!, settingsState.value)
        refreshCounter.intValue += 1
    }
}
