package app.iptv.ui

import android.view.SoundEffectConstants
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.catalog.sync.SyncRequest
import app.iptv.theme.AppColors
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.player.ui.PlayerControlsTask
import com.selsarel.player01.playback.PlayerChromeHostLayout
import java.lang.ref.WeakReference

object ChannelComponents {
    @JvmField
    val borderColor: Color

    fun readInt(state: MutableState<Int?>): Int? {
        return state.value
    }

    fun readBoolean(state: State<Boolean>): Boolean {
        return state.value
    }

    fun readFlag(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    fun updateFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    fun syncPageSelection(
        browseViewModel: LibraryBrowseViewModel,
        playbackViewModel: PlaybackViewModel,
        syncRequest: SyncRequest?,
        started: MutableState<Boolean>,
        pageState: MutableIntState,
        selectedPage: MutableState<Int>,
        flagState: MutableState<Boolean>
    ) {
        started.value = true
        // Only page indices 0..6 are accepted; anything else falls through to the next source.
        var pendingPage = browseViewModel.pendingPage.value
        if (pendingPage == null || pendingPage < 0 || pendingPage >= 7) {
            pendingPage = null
        }
        var savedPage = browseViewModel.savedPage.value
        if (savedPage == null || savedPage < 0 || savedPage >= 7) {
            savedPage = null
        }
        // Precedence is pending page, then saved page, then the current pageState value. For
        // example, pending 9 and saved 2 gives page 2.
        val page = pendingPage ?: savedPage ?: pageState.intValue
        pageState.intValue = page
        selectedPage.value = page
        updateFlag(flagState, false)
        // The panel is closed and focus handed to content only when it is both open and focused.
        if (playbackViewModel.isPanelOpen() && playbackViewModel.isPanelFocused()) {
            playbackViewModel.setPanelOpen(false)
            playbackViewModel.setPanelFocused(false)
            playbackViewModel.setContentFocused(true)
        }
        // The host is held weakly and may already be gone. The task is then skipped, and otherwise
        // it is posted to run later on the layout rather than inline.
        if (syncRequest != null) {
            val hostRef = syncRequest.hostRef as WeakReference<*>?
            if (hostRef != null) {
                val layout = hostRef.get() as PlayerChromeHostLayout?
                if (layout != null) {
                    layout.post(PlayerControlsTask(layout, 3))
                }
            }
        }
        // The counter is bumped last, so anything watching it sees page and panel state already
        // updated. It grows by one per call.
        val pageSyncCount = browseViewModel.pageSyncCount
        pageSyncCount.value = pageSyncCount.value + 1
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderStatusCard(
        text: String,
        highlighted: Boolean,
        onClick: () -> Unit,
        playSound: Boolean,
        modifier: Modifier,
        checked: Boolean = false
    ) {
        // Keyed on text, so a new label gets a fresh source and starts unfocused.
        val interactionSource = remember(text) { MutableInteractionSource() }
        val isFocused = interactionSource.collectIsFocusedAsState()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val view = LocalView.current
        // Restarts whenever focus or playSound changes. The click sound and scroll into view fire
        // only on gaining focus with playSound on.
        LaunchedEffect(isFocused.value, playSound) {
            if (playSound && isFocused.value) {
                view.playSoundEffect(SoundEffectConstants.CLICK)
                bringIntoViewRequester.bringIntoView()
            }
        }
        Surface(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth()
                .then(modifier)
                .bringIntoViewRequester(bringIntoViewRequester),
            shape = RoundedCornerShape(10),
            color =
            when {
                // The focus colour applies only when playSound is true. Otherwise a focused card
                // shows the highlighted or plain colour.
                playSound && isFocused.value -> AppColors.FocusedCard
                highlighted -> AppColors.HighlightedCard
                else -> AppColors.CardBackground
            },
            border = BorderStroke(1.5f.dp, borderColor.copy(alpha = 0.95f)),
            interactionSource = interactionSource
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = text, modifier = Modifier.weight(1f))
                if (checked) {
                    // A null onCheckedChange makes the checkbox display-only, so clicks reach the
                    // Surface.
                    Checkbox(checked = true, onCheckedChange = null)
                }
            }
        }
    }
}
