package app.iptv.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * Draws one of seven panel layouts, chosen by errorState.
 */
class GlassPanelContent(
    val actions: LibraryBrowseViewModel,
    val playerState: PlaybackViewModel,
    val onAction: () -> Unit,
    val isLive: Boolean,
    val onPlay: () -> Unit,
    val onStop: () -> Unit,
    val showBadge: Boolean,
    val onRetry: () -> Unit,
    val errorState: MutableState<Int?>,
    val titleState: MutableState<String?>,
    val subtitleState: MutableState<String?>,
    val flagState: MutableState<Boolean>,
    val statusState: MutableState<Boolean>
) : @Composable (x.s_2) -> Unit {

    @Composable
    override fun invoke(p1: x.s_2) {
        // A null errorState, or any value outside 0 to 6, draws nothing.
        when (errorState.value) {
            // Cases 0 and 4 take the same inputs; only the draw function differs.
            0 -> {
                drawPanel(
                    actions,
                    playerState,
                    titleState.value,
                    onAction,
                    isLive
                )
            }
            1 -> {
                // States are read here, so changing title, subtitle or flag recomposes this panel.
                drawSubtitle(
                    actions,
                    playerState,
                    titleState.value,
                    subtitleState.value,
                    onAction,
                    onPlay,
                    onStop,
                    isLive,
                    showBadge,
                    flagState.value
                )
            }
            // Cases 2 and 3 pass identical arguments, including retry and the status flag.
            2 -> {
                drawStatus(
                    actions,
                    playerState,
                    onAction,
                    onPlay,
                    onRetry,
                    onStop,
                    flagState.value,
                    isLive,
                    showBadge,
                    statusState.value
                )
            }
            3 -> {
                drawFlags(
                    actions,
                    playerState,
                    onAction,
                    onPlay,
                    onRetry,
                    onStop,
                    flagState.value,
                    isLive,
                    showBadge,
                    statusState.value
                )
            }
            4 -> {
                drawTitle(
                    actions,
                    playerState,
                    titleState.value,
                    onAction,
                    isLive
                )
            }
            // Cases 5 and 6 use only the actions and the live flag.
            5 -> {
                drawLive(
                    actions,
                    isLive
                )
            }
            6 -> {
                drawScores(
                    actions,
                    isLive
                )
            }
        }
    }
}
