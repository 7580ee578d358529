package app.library

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import common.StateActions

import app.config.IptvServerRepository

import tabs.TabScreens

/** Navigation destination showing the tabbed screen; the start tab comes from the "tab" argument. */
class TabScreenContent(
    private val navController: NavHostController,
    private val viewModel: PlaybackViewModel,
    private val uiState: IptvServerRepository,
    private val useRail: Boolean,
    private val railWidth: Float,
    private val railPadding: Float
) {


    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // With no arguments bundle the start tab is 0.
        val tab: Int = entry.arguments?.let { args ->
            args.getInt("tab")
        } ?: 0
        val tabState = remember {
            // Seeded from `tab` only when first created; later argument values are not written
            // into it here.
            mutableIntStateOf(tab)
        }
        // The sync job holds the `tab` it was built with, so it is replaced whenever `tab`
        // changes, and `tab` is also passed as its key.
        val syncEffect = remember(tab) { TabSyncJob(tab, tabState) }
        LaunchedEffect(tab) { syncEffect(this) }
        val selectedTab = tabState.intValue
        val onTabSelected = remember {
            // Built once: it only holds `tabState`, which is itself created once, so it never
            // needs rebuilding.
            StateActions(3, tabState)
        }
        val onBack = remember(navController) {
            // Kinds 3 and 4 give the screen's back callback and the back-press handler separate
            // actions; each is rebuilt when `navController` changes.
            NavAction(navController, 3)
        }
        TabScreens.tabScreen(
            selectedTab,
            onTabSelected,
            onBack,
            viewModel,
            uiState,
            useRail,
            railWidth,
            railPadding
        )
        val onBackPressed = remember(navController) { NavAction(navController, 4) }
        BackHandler(onBack = onBackPressed)
    }
}
