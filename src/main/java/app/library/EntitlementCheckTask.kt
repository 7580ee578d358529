/*
 * Refreshes the remote policy on the IO dispatcher, then checks entitlement. resultHolder is
 * written exactly once per run, after the fetch returns, so it keeps its prior value while the
 * fetch is in flight.
 */
package app.library

import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.data.AppEntitlement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Refreshes the remote policy, then reports 1 (unlocked) or -1 (locked) through [resultHolder]; closes the activity when locked. */
class EntitlementCheckTask(
    private val activity: LibraryBrowseActivity,
    private val resultHolder: MutableIntState,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            PolicyFetchTask(activity).run()
        }
        // This check, the toast and finish run back on the caller's dispatcher, not IO.
        if (!AppEntitlement.isUnlocked(activity)) {
            Toast.makeText(
                activity,
                "Activate the app (trial ended) to use Live TV.",
                Toast.LENGTH_LONG,
            ).show()
            // The result is set before finish so observers see -1 even as the activity closes.
            resultHolder.intValue = -1
            activity.finish()
            return
        }
        resultHolder.intValue = 1
    }
}
