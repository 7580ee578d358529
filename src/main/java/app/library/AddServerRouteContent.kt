/*
 * Renders the add-server screen for the addServer route. It reads the integer preferXtream
 * argument from the back-stack entry, and a missing argument counts as 0. It also wires navigation
 * actions built from the nav controller.
 */
package app.library

import addserver.AddServerScreen
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.config.IptvServerRepository

@Composable
fun AddServerRouteContent(
    uiState: IptvServerRepository,
    navController: NavHostController,
    entry: NavBackStackEntry
) {
    // Route argument "preferXtream" is 1 when the Xtream form should be preselected
    val preferXtream = (entry.arguments?.getInt("preferXtream") ?: 0) == 1
    // Each action is remembered against navController, so recomposition reuses it until the
    // controller changes. The system back handler gets its own action with code 2, separate from
    // the screen's onBack.
    val onBack = remember(navController) { HomeNavAction(navController, 1) }
    AddServerScreen(uiState, preferXtream, onBack)
    val onDone = remember(navController) { HomeNavAction(navController, 2) }
    BackHandler(onBack = onDone)
}
