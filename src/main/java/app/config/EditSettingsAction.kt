package app.config

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class EditSettingsAction(private val repository: IptvServerRepository, private val change: (MutablePreferences) -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = repository.appSettings

        // The change runs inside a single DataStore edit, so its writes commit together or not at
        // all.
        settings.application.settingsDataStore.edit { preferences ->
            change.invoke(preferences)
        }
    }
}
