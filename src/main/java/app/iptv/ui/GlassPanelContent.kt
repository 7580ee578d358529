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
    val libraryViewModel: LibraryBrowseViewModel,
    val playback: PlaybackViewModel,
    val onClosePanel: () -> Unit,
    val isTv: Boolean,
    val onExpand: () -> Unit,
    val onReset: () -> Unit,
    val isPortrait: Boolean,
    val onCollapse: () -> Unit,
    val sectionState: MutableState<Int?>,
    val queryState: MutableState<String>,
    val nowPlayingState: MutableState<String?>,
    val panelOnRightState: MutableState<Boolean>,
    val listVisibleState: MutableState<Boolean>
) {

    @Composable
    fun invoke() {
        // A null sectionState, or any value outside 0 to 6, draws nothing.
        when (sectionState.value) {
            // Cases 0 and 4 take the same inputs; only the draw function differs.
            0 -> {
                FavoritesContent(
                    libraryViewModel,
                    playback,
                    queryState.value,
                    onClosePanel,
                    isTv
                )
            }
            1 -> {
                // States are read here, so changing query, channel playing or panel side recomposes this panel.
                ChannelListScreen(
                    libraryViewModel,
                    playback,
                    queryState.value,
                    nowPlayingState.value,
                    onClosePanel,
                    onExpand,
                    onReset,
                    isTv,
                    isPortrait,
                    panelOnRightState.value
                )
            }
            // Cases 2 and 3 pass identical arguments, including onCollapse and the list-visible flag.
            2 -> {
                MoviesSection(
                    libraryViewModel,
                    playback,
                    onClosePanel,
                    onExpand,
                    onCollapse,
                    onReset,
                    panelOnRightState.value,
                    isTv,
                    isPortrait,
                    listVisibleState.value
                )
            }
            3 -> {
                SeriesScreen(
                    libraryViewModel,
                    playback,
                    onClosePanel,
                    onExpand,
                    onCollapse,
                    onReset,
                    panelOnRightState.value,
                    isTv,
                    isPortrait,
                    listVisibleState.value
                )
            }
            4 -> {
                renderSportsContent(
                    libraryViewModel,
                    playback,
                    queryState.value,
                    onClosePanel,
                    isTv
                )
            }
            // Cases 5 and 6 use only the library view model and the TV flag.
            5 -> {
                ChannelComponents.editLists(
                    libraryViewModel,
                    isTv
                )
            }
            6 -> {
                liveScoresSection(
                    libraryViewModel,
                    isTv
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
