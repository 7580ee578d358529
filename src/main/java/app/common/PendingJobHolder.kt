package app.common

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Holds a view model's pending background job (the player's retry), so a reset can cancel it. */
class PendingJobHolder(val application: Application, val scope: CoroutineScope) {
    var job: Job? = null
}
