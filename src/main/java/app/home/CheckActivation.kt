package app.home

import activation.ActivationState
import activation.SubscriptionStatusCheck
import app.config.AppSettingsSnapshot
import com.selsarel.player01.data.ActivationStateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Asks the licence server about [deviceCode] on the IO dispatcher and stores the answer in [store]. */
suspend fun checkActivation(
    deviceCode: String,
    store: ActivationStateStore,
    settings: AppSettingsSnapshot,
): ActivationState {
    val result = withContext(Dispatchers.IO) { SubscriptionStatusCheck.check(settings, deviceCode) }
    store.persist(result)
    return result
}
