package app.iptv.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.config.IptvServerRepository
import app.ui.callbacks.ServerSaveCallback
import app.ui.callbacks.UiConfigCallback
import app.util.showToast
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvSourceMode

/**
 * Button actions picked by kind. 5 saves the add-server form: an M3U playlist (source type 1) or an
 * Xtream login (2) becomes a new active server whose catalog is then loaded; a form that is not
 * filled in is refused with a toast.
 */
class ServerActionHandler(
    private val viewModel: IptvServerRepository,
    private val selectedTab: MutableIntState,
    private val playlistUrl: MutableState<String>,
    private val extraUrlsEnabled: MutableState<Boolean>,
    private val extraUrls: MutableState<String>,
    private val serverName: MutableState<String>,
    private val serverUrl: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val trim = UiConfigCallback(0)
        val isHttpUrl = UiConfigCallback(3)
        val name = trim(serverName.value) as String
        // Extra playlists count only while their switch is on; lines that are not http(s) URLs are dropped.
        val extras = if (extraUrlsEnabled.value) {
            extraUrls.value.lines().map { trim(it) as String }.filter { isHttpUrl(it) == true }.joinToString("\n")
        } else {
            ""
        }
        val entry = when (selectedTab.intValue) {
            1 -> {
                val url = trim(playlistUrl.value) as String
                if (isHttpUrl(url) != true) {
                    showToast(context, "Add at least one valid http(s) URL")
                    return
                }
                IptvServerEntry(name = name, mode = IptvSourceMode.M3U_URL, m3uUrl = url, extraM3uUrlsText = extras)
            }
            2 -> {
                val url = trim(serverUrl.value) as String
                val user = trim(username.value) as String
                val pass = UiConfigCallback(2)(password.value) as String
                if (isHttpUrl(url) != true || UiConfigCallback(1)(user) != true || pass.isEmpty()) {
                    showToast(context, "Fill Xtream URL, username, and password")
                    return
                }
                IptvServerEntry(name = name, mode = IptvSourceMode.XTREAM, xtreamBaseUrl = url, xtreamUser = user, xtreamPass = pass, extraM3uUrlsText = extras)
            }
            else -> {
                showToast(context, "Choose M3U or Xtream")
                return
            }
        }
        val onResult = ServerSaveCallback(context, serverName, playlistUrl, serverUrl, username, password, extraUrls)
        viewModel.upsertServer(entry) { error -> onResult(error) }
    }
}
