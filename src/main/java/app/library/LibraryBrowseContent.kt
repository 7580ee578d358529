/*
 * Builds the library screen's root layout from the activity's chrome and browse view models.
 * Changes to fullscreen and reducedInsets are passed back to the activity through effects. The
 * inset padding is chosen from these flags and the TV chrome mode. A Box then layers the chrome
 * overlay, the screen settings, the player and the playback error overlay.
 */
package app.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.chrome.PlaybackErrorOverlay
import app.chrome.LibraryChromeOverlay
import app.config.AppSettingsSnapshot
import app.iptv.ui.AppScreenSettings
import app.iptv.ui.PlayerScreen
import com.selsarel.player01.LibraryBrowseActivity

@Composable
fun LibraryBrowseContent(
    activity: LibraryBrowseActivity,
    compactTvChrome: Boolean,
    allowBannerVisible: Boolean,
    travelSafeTop: Dp,
    travelSafeBottom: Dp,
    settingsState: State<AppSettingsSnapshot>,
) {
    val fullscreen = activity.chromeViewModel.isFullscreen()
    val browseViewModel = activity.browseViewModel
    // The value is false until the flow emits.
    val reducedInsetsState = browseViewModel.reducedInsets.collectAsState(false)
    // This runs on the first composition and again whenever fullscreen changes.
    LaunchedEffect(fullscreen) {
        activity.onFullscreenChanged(fullscreen)
    }
    val reducedInsets = reducedInsetsState.value
    LaunchedEffect(reducedInsets) {
        // When the effect starts, the state value matches the reducedInsets key.
        activity.onReducedInsetsChanged(reducedInsetsState.value)
    }
    // Fullscreen drops all inset padding; otherwise the padding depends on the chrome mode.
    val rootModifier = Modifier.fillMaxSize().then(
        if (compactTvChrome && !fullscreen) {
            // Compact TV chrome is checked first, so it pads by the system bars even when
            // reducedInsets is true.
            Modifier.windowInsetsPadding(WindowInsets.systemBars)
        } else if (fullscreen) {
            Modifier
        } else if (reducedInsetsState.value) {
            // Reduced insets pad only for the navigation bars.
            Modifier.windowInsetsPadding(WindowInsets.navigationBars)
        } else {
            // By default the padding covers every safe-drawing inset.
            Modifier.windowInsetsPadding(WindowInsets.safeDrawing)
        }
    )
    // In a Box, later children draw on top, so the error overlay covers the player.
    Box(modifier = rootModifier) {
        LibraryChromeOverlay(activity.chromeViewModel)
        AppScreenSettings(settingsState.value, activity.playbackUiState.value)
        PlayerScreen(
            { activity.onBackPressedDispatcher.onBackPressed() },
            { BrowseActionInvoker(activity, 3)() },
            activity.chromeViewModel,
            activity.browseViewModel,
            settingsState.value,
            allowBannerVisible,
            compactTvChrome,
            false,
            activity.playerHost,
            travelSafeTop,
            travelSafeBottom
        )
        PlaybackErrorOverlay(activity.chromeViewModel) { activity.closePlayer() }
    }
}
