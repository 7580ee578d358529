/*
 * Holds the start screen's device checks and two full-screen composables. isWideDevice passes the
 * Context to the TV check in util, and isTablet reads the smallest screen width from the
 * configuration, so both answer from the Context at the moment they are called. lockedScreen shows
 * the device code, runs activateDevice on a remembered coroutine scope, and shows that call's
 * busy, error and status values. playerOverlay draws the view model's notice as a one-line bar and
 * draws nothing while the notice is blank.
 */
package ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.activation.activateDevice
import app.config.IptvServerRepository
import app.library.PlaybackViewModel
import app.ui.AppBackground
import com.selsarel.player01.data.ActivationCodeStore
import com.selsarel.player01.data.ActivationStateStore
import kotlinx.coroutines.launch
import util.isTvDevice

/** Pieces of the start screen around the entitlement gate. */
object BrowseScreens {
    /** A TV: television UI mode or the leanback feature. */
    fun isWideDevice(context: Context): Boolean = context.isTvDevice()

    /** A tablet: the smallest screen width is 600dp or more. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Shown while the app is locked (trial over, not activated): the setup code and Verify, which
     * asks the licence server and on success calls [onRefresh] to re-check the entitlement.
     */
    @Composable
    fun lockedScreen(repository: IptvServerRepository, onRefresh: () -> Unit) {
        val context = LocalContext.current
        val settings = repository.settings.collectAsState().value
        // The code is read once when the screen enters composition, and the same string is shown
        // and sent on every Verify.
        val code = remember { ActivationCodeStore(context).getCode() }
        val store = remember { ActivationStateStore(context) }
        val scope = rememberCoroutineScope()
        // busy, error and status are passed to activateDevice as MutableState, so the coroutine
        // itself updates the button and the message line.
        val busy = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        val status = remember { mutableStateOf<String?>(null) }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppBackground(Modifier.fillMaxSize(), settings)
            Column(
                Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("Trial ended", color = Color.White, style = MaterialTheme.typography.headlineSmall)
                Text("Activate this device to keep using the app.", color = Color.White.copy(alpha = 0.85f))
                Text("\u200e10-digit setup code", color = Color.White.copy(alpha = 0.85f), style = MaterialTheme.typography.labelLarge)
                Text(code, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The button is disabled while busy, so a second tap cannot start another
                    // activation alongside the first.
                    Button(enabled = !busy.value, onClick = {
                        scope.launch { activateDevice(code, store, context, onRefresh, busy, error, status) }
                    }) { Text(if (busy.value) "Checking…" else "Verify activation") }
                    // Check again only calls onRefresh; it sends no request to the licence server.
                    OutlinedButton(onClick = onRefresh) { Text("Check again") }
                }
                (error.value ?: status.value)?.let { Text(it, color = Color(0xFFFFE082)) }
            }
        }
    }

    /** The notice ticker of the backend along the bottom edge, while there is a notice. */
    @Composable
    fun playerOverlay(viewModel: PlaybackViewModel) {
        val notice = viewModel.noticeText.collectAsState().value
        // Returning early emits nothing, so an empty or whitespace-only notice leaves the player
        // uncovered.
        if (notice.isBlank()) return
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // maxLines = 1 with an ellipsis keeps the bar to a single line, however long the
            // notice is.
            Text(
                notice,
                Modifier.fillMaxWidth().background(Color(0xCC000000)).padding(horizontal = 12.dp, vertical = 2.dp),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
