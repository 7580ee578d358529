package app.iptv.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import app.config.AppSettingsSnapshot

/** Screen behaviour that follows playback: the screen stays on while the player plays. */
@Composable
fun AppScreenSettings(settings: AppSettingsSnapshot, playing: Boolean) {
    val view = LocalView.current
    DisposableEffect(view, playing) {
        view.keepScreenOn = playing
        onDispose { view.keepScreenOn = false }
    }
}
