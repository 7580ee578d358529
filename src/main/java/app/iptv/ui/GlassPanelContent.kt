package app.iptv.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * Draws one of seven panel layouts, chosen by sectionState.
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
    val sectionState: MutableState<Int?>,
    val queryState: MutableState<String>,
    val subtitleState: MutableState<String?>,
    val flagState: MutableState<Boolean>,
    val statusState: MutableState<Boolean>
) {

    @Composable
    fun invoke() {
        // A null sectionState, or any value outside 0 to 6, draws nothing.
        when (sectionState.value) {
            // Cases 0 and 4 take the same inputs; only the draw function differs.
            0 -> {
                FavoritesContent(
                    actions,
                    playerState,
                    queryState.value,
                    onAction,
                    isLive
                )
            }
            1 -> {
                // States are read here, so changing query, subtitle or flag recomposes this panel.
                ChannelListScreen(
                    actions,
                    playerState,
                    queryState.value,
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
                MoviesSection(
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
                SeriesScreen(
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
                renderSportsContent(
                    actions,
                    playerState,
                    queryState.value,
                    onAction,
                    isLive
                )
            }
            // Cases 5 and 6 use only the actions and the live flag.
            5 -> {
                ChannelComponents.editLists(
                    actions,
                    isLive
                )
            }
            6 -> {
                liveScoresSection(
                    actions,
                    isLive
                )
            }
        }
    }
}

/**
 * The open section of the player screen in its glass panel: [section] 0 Favorites, 1 Live TV,
 * 2 Movies, 3 Series, 4 Sports, 5 Edit lists, 6 Live scores.
 */
@Composable
fun SectionPanel(
    libraryViewModel: LibraryBrowseViewModel,
    playback: PlaybackViewModel,
    onClosePanel: () -> Unit,
    isTv: Boolean,
    onExpand: () -> Unit,
    onReset: () -> Unit,
    isPortrait: Boolean,
    onCollapse: () -> Unit,
    section: Int?,
    searchQuery: String,
    activeChannel: String?,
    panelOnRight: Boolean,
    channelListVisible: Boolean,
) {
    // The panel reads its inputs as states; they are refreshed on every composition.
    val sectionState = remember { mutableStateOf(section) }.apply { value = section }
    val queryState = remember { mutableStateOf(searchQuery) }.apply { value = searchQuery }
    val nowPlayingState = remember { mutableStateOf(activeChannel) }.apply { value = activeChannel }
    val panelOnRightState = remember { mutableStateOf(panelOnRight) }.apply { value = panelOnRight }
    val listVisibleState = remember { mutableStateOf(channelListVisible) }.apply { value = channelListVisible }
    GlassPanelContent(
        libraryViewModel, playback, onClosePanel, isTv, onExpand, onReset, isPortrait, onCollapse,
        sectionState, queryState, nowPlayingState, panelOnRightState, listVisibleState,
    ).invoke()
}
