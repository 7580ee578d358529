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
    darkTheme: Boolean,
    horizontalPadding: Float,
    verticalPadding: Float,
    appContext: Context,
    sessionStore: NavHostController,
    uiState: IptvServerRepository
) {
    // Each action is remembered against its key, so it is recreated only when the context or
    // controller changes.
    val onContext = remember(appContext) { ContextAction(appContext, 1) }
    // HomeNavAction takes (controller, code) while NavControllerAction takes (code, controller).
    // The argument order differs.
    val onSession = remember(sessionStore) { HomeNavAction(sessionStore, 0) }
    val onSessionSecond = remember(sessionStore) { NavControllerAction(2, sessionStore) }
    ActivationScreen(
        isTv = wideLayout,
        useFocusHighlight = darkTheme,
        screenPadding = horizontalPadding.dp,
        contentPadding = verticalPadding.dp,
        onLiveTv = onContext,
        onSettings = onSession,
        onOpenAddServer = onSessionSecond,
        repository = uiState
    )
}
