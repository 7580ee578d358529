package app.activation

import activation.ActivationVerifier
import activation.Active
import activation.Failed
import activation.Inactive
import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import app.home.checkActivation
import app.settings.AppSettings
import com.selsarel.player01.data.ActivationStateStore
import kotlinx.coroutines.flow.first

/**
 * Verifies the licence for [deviceCode] with the current settings: [busyState] is true meanwhile, an
 * answer goes to [statusState] (Active also calls [onActivated]), a failed check to [errorState].
 */
suspend fun activateDevice(
    deviceCode: String,
    store: ActivationStateStore,
    context: Context,
    onActivated: () -> Unit,
    busyState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    statusState: MutableState<String?>,
) {
    val app = context.applicationContext as Application
    busyState.value = true
    errorState.value = null
    try {
        ActivationVerifier.verify(app)
        when (val result = checkActivation(deviceCode, store, AppSettings(app).settings.first())) {
            is Active -> {
                statusState.value = result.expiresAt?.let { "Active until $it" } ?: "Active"
                onActivated()
            }
            is Inactive -> statusState.value = result.message ?: "Not activated"
            is Failed -> errorState.value = result.message
        }
    } finally {
        busyState.value = false
    }
}
