package navigation

import androidx.navigation.NavHostController

/** Opens the add-server screen; the source "xtream" preselects the Xtream form, anything else the M3U one. */
class NavControllerAction(private val code: Int, private val controller: NavHostController) : (String?) -> Unit {
    override fun invoke(source: String?) {
        controller.navigate("addServer/" + if (source.equals("xtream", ignoreCase = true)) 1 else 0)
    }
}
