/*
 * Shows the activation screen for the home route. It converts the float paddings to dp and
 * supplies three callbacks: one built from the application context and two from the nav
 * controller.
 */
package app.library

import app.activation.ActivationScreen
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.selsarel.player01.data.library.ContextAction
import app.config.IptvServerRepository
import navigation.NavControllerAction

@Composable
fun HomeRouteContent(
    wideLayout: Boolean,
    useFocusHighlight: Boolean,
    screenPadding: Float,
    contentPadding: Float,
    appContext: Context,
    navController: NavHostController,
    uiState: IptvServerRepository
) {
    // Each callback is remembered against its source, so recomposition reuses the same object and
    // only a new context or controller rebuilds it.
    val onLiveTv = remember(appContext) { ContextAction(appContext, 1) }
    val onSettings = remember(navController) { HomeNavAction(navController, 0) }
    // Opening add-server goes through NavControllerAction with code 2 rather than through
    // HomeNavAction like the settings callback.
    val onOpenAddServer = remember(navController) { NavControllerAction(2, navController) }
    ActivationScreen(
        isTv = wideLayout,
        useFocusHighlight = useFocusHighlight,
        screenPadding = screenPadding.dp,
        contentPadding = contentPadding.dp,
        onLiveTv = onLiveTv,
        onSettings = onSettings,
        onOpenAddServer = onOpenAddServer,
        repository = uiState
    )
}
