package app.config

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class ResetSettingsAction(private val repository: IptvServerRepository) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = repository.appSettings
        
        // This clears every key in the settings DataStore, so each setting reads as its default.
        settings.application.settingsDataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
