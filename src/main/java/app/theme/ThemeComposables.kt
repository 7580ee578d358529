package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.config.AppSettingsSnapshot
import kotlinx.coroutines.flow.Flow

/** The app theme and the settings it follows, for screens that take them from here. */
object ThemeComposables {
    @Composable
    fun AppTheme(settings: AppSettingsSnapshot, content: @Composable () -> Unit) = app.ui.AppTheme(settings, content)

    @Composable
    fun observeSettings(settings: Flow<AppSettingsSnapshot>, initial: AppSettingsSnapshot): State<AppSettingsSnapshot> =
        settings.collectAsState(initial)
}
