/*
 * Holds the root Compose content. A centered spinner serves as the loading screen. The main screen
 * themes itself from the settings flow and draws the browse UI.
 */
package app.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.config.AppSettingsSnapshot
import app.config.IptvServerRepository
import app.ui.AppTheme
import app.util.isLightTheme

@Composable
internal fun LoadingScreen() {
    val context = LocalContext.current
    // The theme is read once while this stays composed, so a later theme change does not re-pick
    // the insets.
    val isLight = remember { context.isLightTheme() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(if (isLight) WindowInsets.systemBars else WindowInsets.safeDrawing),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
internal fun MainActivityContent() {
    val viewModel: IptvServerRepository = viewModel()
    // A default snapshot is the value used until the settings flow emits.
    val settings = AppSettingsSnapshot()
    val hostState = viewModel.settings.collectAsState(settings)
    AppTheme(hostState.value) {
        // The value built from the state, 0 and the repository is invoked at once, so it draws
        // inside AppTheme.
        BrowseLambda(hostState, 0, viewModel)()
    }
}
