/*
 * Registers exactly three composable destinations: home, addServer with an integer preferXtream
 * argument, and browse with an integer tab argument. The class is itself a function of
 * NavGraphBuilder, so an instance can be passed wherever a graph-building lambda is expected. The
 * constructor captures the layout flags, paddings, context, controller, repository and view model.
 * Each route hands the subset it needs to its content composable.
 */
package app.library

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.config.IptvServerRepository

class AppNavGraph(
    private val wideLayout: Boolean,
    private val useFocusHighlight: Boolean,
    private val screenPadding: Float,
    private val contentPadding: Float,
    private val appContext: Context,
    private val navController: NavHostController,
    private val repository: IptvServerRepository,
    private val mainViewModel: PlaybackViewModel
) : (NavGraphBuilder) -> Unit {

    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable("home") {
            HomeRouteContent(wideLayout, useFocusHighlight, screenPadding, contentPadding, appContext, navController, repository)
        }
        navGraphBuilder.composable(
            "addServer/{preferXtream}",
            listOf(
                navArgument("preferXtream") { type = NavType.IntType }
            )
        ) { entry ->
            AddServerRouteContent(repository, navController, entry)
        }
        navGraphBuilder.composable(
            "browse/{tab}",
            listOf(
                navArgument("tab") { type = NavType.IntType }
            )
        ) {
            // TabScreenContent is built from the shared dependencies and then invoked with the
            // back-stack entry, whose arguments hold the tab value.
            TabScreenContent(navController, mainViewModel, repository, wideLayout, screenPadding, contentPadding)(it)
        }
    }
}
