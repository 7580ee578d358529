package app.library

import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/** Navigation of the home routes by [code]: 0 opens the settings on their first tab, 1 and 2 go back. */
class HomeNavAction(private val controller: NavHostController, private val code: Int) : () -> Unit {
    override fun invoke() {
        if (code == 0) controller.navigate("browse/0") else controller.popBackStack()
    }
}

/** Back from the settings screen: its own back button (3) and the system back (4). */
class NavAction(private val controller: NavHostController, private val code: Int) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}

/** Bumps the entitlement re-check counter. */
class RefreshAction(private val counter: MutableIntState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        counter.intValue += 1
    }
}

/** Puts the tab of the route argument into the screen's tab state when the argument changes. */
class TabSyncJob(private val tab: Int, private val tabState: MutableIntState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tabState.intValue = tab
    }
}
