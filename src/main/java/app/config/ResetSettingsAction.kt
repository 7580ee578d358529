package app.config

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class RefreshCatalogAction(private val repository: IptvServerRepository) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = repository.appSettings
        
        // This clears every key in the application DataStore, not just catalog entries.
        settings.application.settingsDataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
