package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import android.content.Context

import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController

import app.config.AppSettingsSnapshot
import app.config.IptvServerRepository
import com.selsarel.player01.LibraryBrowseActivity

import theme.AppColors

import ui.BrowseScreens

/**
 * Composable content selected by [kind]: 0 sets up the player and navigation for the browse body,
 * 1 is the activity content with its effects and layout direction, anything else a title/subtitle column.
 */
class BrowseLambda {
    /**
     * `kind` selects the branch in `invoke`; `value` and `context` are cast per branch: kind 0
     * needs a `State` and an `IptvServerRepository`, kind 1 a `State` and a `LibraryBrowseActivity`,
     * any other kind a `String` title and a nullable `String` subtitle. A wrong type throws
     * `ClassCastException` when invoked.
     */
    private val kind: Int
    private val value: Any?
    private val context: Any?

    constructor(value: Any?, kind: Int, context: Any?) {
        this.kind = kind
        this.value = value
        this.context = context
    }

    /**
     * Always kind 1, with the state as `value` and the activity as `context`.
     */
    constructor(activity: LibraryBrowseActivity, libraryState: State<AppSettingsSnapshot>) {
        this.kind = 1
        this.value = libraryState
        this.context = activity
    }

    @Composable
    operator fun invoke() {
        val ltr = LayoutDirection.Ltr
        val valueArg = value
        val contextArg = context
        when (this.kind) {
            0 -> {
                    val context: Context = LocalContext.current
                    val isWide = remember {
                        // Computed once per slot and kept; a later `context` does not recompute
                        // it.
                        BrowseScreens.isWideDevice(context)
                    }
                    // Wide and tablet are exclusive: tablet is only checked when the device is not
                    // wide.
                    val isTablet = !isWide && BrowseScreens.isTablet(context)
                    // Screen padding is 24 when wide, 28 on tablet, 22 otherwise; content padding is 8 on
                    // tablet and 14 otherwise, wide included. A phone gets 22 and 14.
                    val screenPadding = if (isWide) 24f else if (isTablet) 28f else 22f
                    val contentPadding = if (isTablet) 8f else 14f
                    // Without an owner the view model cannot be obtained, so this fails at once
                    // with an `IllegalStateException`.
                    // Extras come from the owner when it is a `HasDefaultViewModelProviderFactory`,
                    // otherwise from `CreationExtras.Empty`.
                    val playerViewModel: PlaybackViewModel = viewModel()
                    val navController = rememberNavController()
                    @Suppress("UNCHECKED_CAST")
                    val settingsState = valueArg as State<AppSettingsSnapshot>
                    // Kind 0 always passes `ltr`, whereas kind 1 follows the stored RTL flag.
                    CompositionLocalProvider(LocalLayoutDirection provides ltr) {
                            MainScreenContent(
                                context,
                                settingsState,
                                playerViewModel,
                                isWide,
                                contextArg as IptvServerRepository,
                                navController,
                                isTablet,
                                screenPadding,
                                contentPadding
                            )()
                    }
            }

            1 -> {
                    val context: Context = LocalContext.current
                    val isWide = remember { BrowseScreens.isWideDevice(context) }
                    val isTablet = !isWide && BrowseScreens.isTablet(context)
                    // The same 0 value is passed for both inset arguments below.
                    val inset = 0f
                    val activity: LibraryBrowseActivity = contextArg as LibraryBrowseActivity
                    val rtlState = activity.browseViewModel.rtlLayout.collectAsState()
                    // The setup job captures `context`, so `context` is its key.
                    LaunchedEffect(context) { AnalyticsLogTask(context).run() }
                    val lifecycleOwner = LocalLifecycleOwner.current
                    val browseViewModel = activity.browseViewModel
                    // The observer captures both the lifecycle owner and the activity, so a change
                    // in either rebuilds it.
                    DisposableEffect(lifecycleOwner, browseViewModel) {
                        BrowseUiCallback(lifecycleOwner, 0, activity)(null) as DisposableEffectResult
                    }
                    val sharedViewModel = activity.sharedViewModel.value
                    // The catalog the home screen loads reaches the library once its load state
                    // changes: the library then resyncs its orders for a new registry generation.
                    val sharedState = sharedViewModel.preloadState.collectAsState().value
                    LaunchedEffect(sharedState) { browseViewModel.refreshOnGenerationChange() }
                    // Right-to-left only when the stored flag is true; otherwise `ltr`.
                    val direction = if (rtlState.value) LayoutDirection.Rtl else ltr
                    @Suppress("UNCHECKED_CAST")
                    CompositionLocalProvider(LocalLayoutDirection provides direction) {
                        LibraryBrowseContent(activity, isWide, isTablet, inset.dp, inset.dp, valueArg as State<AppSettingsSnapshot>)
                    }
            }

            else -> {
                    val baseModifier = Modifier
                    val paddedModifier = baseModifier.padding(12.dp, 10.dp)
                    Column(paddedModifier, Arrangement.Top, Alignment.Start) {
                    val titleStyle = MaterialTheme.typography.titleSmall
                    val titleColor = Color.White
                    // `valueArg` must be a non-null `String`; a null title throws.
                    Text(valueArg as String, color = titleColor, overflow = TextOverflow.Ellipsis, maxLines = 2, style = titleStyle)
                    val subtitle = contextArg as String?
                    if (!(subtitle == null || subtitle.isBlank())) {
                        Spacer(baseModifier.height(4.dp))
                        val subtitleStyle = MaterialTheme.typography.labelMedium
                        Text(subtitle, color = AppColors.subtitleColor, overflow = TextOverflow.Ellipsis, maxLines = 2, style = subtitleStyle)
                    }
                    }
            }
        }
    }
}
