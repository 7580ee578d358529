package app.config

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class RefreshCatalogAction(private val repository: IptvServerRepository) {

    public final suspend fun invoke(scope: CoroutineScope) {
        val settings = repository.settings
        
        // This clears every key in the application DataStore, not just catalog entries.
        settings.application.dataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
