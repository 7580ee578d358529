package app.state

import activation.ActivationState
import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.config.IptvServerRepository
import com.selsarel.player01.data.ActivationStateStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The stored answer of the last licence check, for the screens that show it. */
object ActivationResult {
    @Composable
    fun collectState(status: StateFlow<ActivationState?>): State<ActivationState?> = status.collectAsState()
}

/** The last persisted licence answer; null before the first check. */
val IptvServerRepository.activationStatus: StateFlow<ActivationState?>
    get() = MutableStateFlow(ActivationStateStore(getApplication<Application>()).readPersisted())
