package app.config

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class LoadCatalogAction(private val repository: IptvServerRepository, private val loader: (MutablePreferences) -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = repository.appSettings

        // The loader runs inside a single DataStore edit, so its writes commit together or not at
        // all.
        settings.application.settingsDataStore.edit { preferences ->
            loader.invoke(preferences)
        }
    }
}
