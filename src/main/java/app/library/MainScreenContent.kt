/*
 * Composes the browse body from settings state, a playback view model and a navigation controller.
 * One counter links the parts: a policy job gets it, a loop gets it while locked, and the locked
 * screen's refresh action gets it. Each new count re-reads the entitlement, which switches between
 * the locked screen and the navigation host with its player overlay.
 */
package app.library

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

import app.config.AppSettingsSnapshot
import app.config.IptvServerRepository
import app.iptv.settings.UpdateCheck

import com.selsarel.player01.data.AppEntitlement

import ui.BrowseScreens

/**
 * Browse screen body: shows the locked screen until the app is unlocked,
 * otherwise the navigation host together with the player overlays.
 */
class MainScreenContent(
    private val context: Context,
    private val settingsState: State<AppSettingsSnapshot>,
    private val viewModel: PlaybackViewModel,
    private val isWide: Boolean,
    private val uiState: IptvServerRepository,
    private val navController: NavHostController,
    private val isTablet: Boolean,
    private val screenPadding: Float,
    private val contentPadding: Float
) {


    @Composable
    operator fun invoke() {
            val applicationContext: Context = context.applicationContext
            // Reading intValue below subscribes this composable. Any change by the holders of the
            // counter therefore recomposes it and re-runs the unlock check.
            val refreshCounter = remember {
                mutableIntStateOf(0)
            }
            val state = settingsState
            val library = state.value
            // The job is rebuilt only when the application context or the state object itself
            // changes. The effect below relaunches it, cancelling the prior run, whenever the
            // settings value changes.
            val policyRefresh = remember(applicationContext, state) { PolicyRefreshJob(applicationContext, state, refreshCounter) }
            LaunchedEffect(library) { policyRefresh.run() }
            // Keyed on `setupBase` alone, so other changes to the library state do not change this
            // key.
            val setupBase = state.value.publicSetupBase
            val noticeTicker = remember(state, viewModel) { NoticeTickerLoop(viewModel, state) }
            LaunchedEffect(setupBase) { noticeTicker.run(this) }
            val refreshCount = refreshCounter.intValue
            // The entitlement is read once per counter value, not on every recomposition. At count
            // 0 it is read on first composition, and again only when the count becomes 1, 2 and so
            // on.
            val unlocked = remember(refreshCount) { AppEntitlement.isUnlocked(applicationContext) }
            if (!unlocked) {
                // This starts only while locked. Once unlocked turns true, the branch leaves the
                // composition, its effect's coroutine is cancelled and the loop stops.
                val counterLoop = remember { PeriodicCounterLoop(refreshCounter) }
                LaunchedEffect(Unit) { counterLoop.run(this) }
            }
            val fill = Modifier.fillMaxSize()
            // Wide devices pad for the system bars only. Others pad for the full safe drawing
            // area, which also covers display cutouts and the keyboard.
            val insets: WindowInsets = if (isWide) {
                WindowInsets.systemBars
            } else {
                WindowInsets.safeDrawing
            }
            val boxModifier = fill.windowInsetsPadding(insets)
            Box(boxModifier, Alignment.TopStart) {
            val sharedViewModel = uiState
            if (!unlocked) {
                val onRefresh = remember {
                    RefreshAction(refreshCounter, 0)
                }
                BrowseScreens.lockedScreen(sharedViewModel, onRefresh)
            } else {
                // Rebuilt when any of the seven keys changes.
                val graphBuilder = remember(isTablet, screenPadding, contentPadding, context, navController, sharedViewModel, viewModel) {
                    AppNavGraph(
                        isTablet,
                        isWide,
                        screenPadding,
                        contentPadding,
                        context,
                        navController,
                        sharedViewModel,
                        viewModel
                    )
                }
                // The graph starts at the "home" route and receives the remembered builder, not a
                // new one on each recomposition.
                NavHost(navController, "home", fill, builder = graphBuilder)
            }
            UpdateCheck(state.value, sharedViewModel)
            if (unlocked) {
                BrowseScreens.playerOverlay(viewModel)
            }
            }
    }
}
