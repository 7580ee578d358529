/*
 * Holds two callable actions that implement () -> Unit, so they can be passed straight in as click
 * handlers. IptvSetupAction reads the trimmed form fields and builds an updated copy of the given
 * server entry according to its mode. When input is missing it reports a message through onResult
 * and stops; otherwise it hands the copy to onDone. ActivationLaunchAction starts activateDevice
 * in the given coroutine scope, passing along the store, the context and the busy, error and
 * status states.
 */
package app.activation

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selsarel.player01.data.ActivationStateStore
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvSourceMode
import com.selsarel.player01.data.iptv.PlaylistUrlLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IptvSetupAction(
    private val nameState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val xtreamUrlState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val onResult: (String) -> Unit,
    private val onDone: (IptvServerEntry) -> Unit,
    private val entry: IptvServerEntry,
) : () -> Unit {
    override fun invoke() {
        // A blank name keeps the entry's current name.
        val name = nameState.value.trim().ifBlank { entry.name }
        val updated = when (entry.mode) {
            IptvSourceMode.XTREAM -> {
                val url = xtreamUrlState.value.trim()
                val user = usernameState.value.trim()
                val pass = passwordState.value.trim()
                // All three fields are required; on failure onDone is never called and the entry
                // stays as it was.
                if (url.isEmpty() || user.isEmpty() || pass.isEmpty()) {
                    onResult("Fill Xtream URL, username, and password")
                    return
                }
                entry.copy(name = name, xtreamBaseUrl = url, xtreamUser = user, xtreamPass = pass)
            }
            IptvSourceMode.M3U_URL -> {
                // One playlist URL per line
                val lines = urlState.value.lineSequence()
                    .map { it.trim() }
                    .filter { it.startsWith("http://") || it.startsWith("https://") }
                    .distinct()
                    .toList()
                if (lines.isEmpty()) {
                    onResult("Add at least one valid http(s) URL")
                    return
                }
                // Adding the index gives each line a distinct, increasing timestamp in input
                // order: three lines get now, now+1 and now+2.
                val now = System.currentTimeMillis()
                val urlLines = lines.mapIndexed { i, u ->
                    PlaylistUrlLine(url = u, addedAtEpochMs = now + i)
                }
                // The first kept URL becomes both m3uUrl and the active line, and the full list is
                // stored again joined by newlines.
                entry.copy(
                    name = name,
                    m3uUrl = lines.first(),
                    extraM3uUrlsText = lines.joinToString("\n"),
                    playlistLines = urlLines,
                    activePlaylistLineId = urlLines.first().id,
                )
            }
            // Demo entries only take the new name; the URL and credential fields are ignored.
            IptvSourceMode.DEMO -> entry.copy(name = name)
        }
        // Reached only when validation passed in the chosen branch.
        onDone(updated)
    }
}

/** Starts the activation work for [deviceCode] in [scope]. */
class ActivationLaunchAction(
    private val scope: CoroutineScope,
    private val deviceCode: String,
    private val store: ActivationStateStore,
    private val context: Context,
    private val onActivated: () -> Unit,
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val statusState: MutableState<String?>,
) : () -> Unit {
    /**
     * Returns as soon as the coroutine is launched; the work then runs in scope and ends if scope
     * is cancelled.
     */
    override fun invoke() {
        scope.launch {
            activateDevice(deviceCode, store, context, onActivated, busyState, errorState, statusState)
        }
    }
}
