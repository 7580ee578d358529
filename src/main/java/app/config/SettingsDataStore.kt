package app.config

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.settingsDataStore by preferencesDataStore(name = "app_settings")

/** Falls back to the default preset when the value is null, empty after trimming, or "custom". */
internal fun normalizePreset(raw: String?): String {
    // The trimmed value is what gets returned, so surrounding whitespace is dropped.
    val v = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return "diplayer"
    return if (v == "custom") "diplayer" else v
}
