package app.iptv.ui

import android.view.SoundEffectConstants
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import theme.AccentColor
import theme.ScreenBackground

/**
 * Two-line card used for groups, series and episodes. The title is capped at two lines and the
 * subtitle at one, both ellipsized, so every card stays a bounded height in lists and grids.
 */
@Composable
fun SeriesCard(
    seriesName: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val view = LocalView.current
    // Remembered so the same interaction source survives recomposition instead of being recreated
    // on every frame.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(10)
    val baseColor = if (selected) {
        AccentColor.copy(alpha = 0.2f)
    } else {
        Color(0xFF12161C).copy(alpha = 0.96f)
    }
    val borderColor = if (selected) {
        AccentColor.copy(alpha = 0.9f)
    } else {
        SeriesCardBorderColor.copy(alpha = 0.55f)
    }
    val border = BorderStroke(1.5.dp, borderColor)
    val cardModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 3.dp)
    // The click sound plays before the caller's handler, so it is heard even if the handler closes
    // this card's dialog.
    Surface(
        onClick = {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            onClick()
        },
        modifier = cardModifier,
        shape = shape,
        color = baseColor,
        border = border,
        interactionSource = interactionSource,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            Text(
                text = seriesName,
                color = Color.White,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                color = Color.White.copy(alpha = 0.72f),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Dialog listing the episodes of the series in title. onClick dismisses it, both from outside taps
 * and after an episode is picked.
 */
@Composable
fun SeriesGroupSection(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    viewModel: LibraryBrowseViewModel,
    playerState: PlaybackViewModel,
    onSelect: () -> Unit,
    selected: Boolean,
) {
    // Keyed on title so a different series starts with an empty list and an expanded header, not
    // the previous series' state.
    var episodes by remember(title) { mutableStateOf(emptyList<String>()) }
    var expandedGroup by remember(title) { mutableStateOf(true) }
    // Reloads the episodes whenever another series is opened.
    LaunchedEffect(title) {
        episodes = viewModel.loadSeriesEpisodes(title)
        // A series with no episodes is shown collapsed, leaving only the tappable header.
        expandedGroup = episodes.isNotEmpty()
    }
    val currentMediaId = playerState.currentMediaId()
    Dialog(onDismissRequest = onClick) {
        Column(
            modifier = Modifier
                .fillMaxWidth(if (selected) 0.6f else 0.9f)
                .background(Color(0xFF12161C), RoundedCornerShape(16.dp))
                .padding(16.dp),
        ) {
            Text(
                text = subtitle,
                color = Color.White,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.clickable { expandedGroup = !expandedGroup },
            )
            if (expandedGroup) {
                LazyColumn {
                    // An episode click starts playback, notifies the caller, and then closes the
                    // dialog, in that order.
                    items(episodes) { episode ->
                        SeriesCard(
                            seriesName = episode,
                            subtitle = "",
                            selected = episode == currentMediaId,
                            onClick = {
                                playerState.play(episode)
                                onSelect()
                                onClick()
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Two-pane series browser. Groups are listed on the left and the series of the selected group fill
 * an adaptive grid on the right.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeriesScreen(
    viewModel: LibraryBrowseViewModel,
    playerState: PlaybackViewModel,
    onPlay: () -> Unit,
    onGroupSelected: () -> Unit,
    onClose: () -> Unit,
    onBack: () -> Unit,
    showSeriesSubtitle: Boolean,
    wideMode: Boolean,
    active: Boolean,
    restoreFocus: Boolean,
) {
    val dataVersion by viewModel.seriesDataVersion.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val seriesSummary by viewModel.seriesSummary.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val loadedSeriesCount by viewModel.loadedSeriesCount.collectAsState()
    // Selected group key, stored with the "iptv:" prefix.
    var selectedId by remember { mutableStateOf<String?>(null) }
    var openSeriesId by remember { mutableStateOf<String?>(null) }
    var openSeriesName by remember { mutableStateOf("") }
    val pullToRefreshState = rememberPullToRefreshState()
    var isRefreshing by remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    val view = LocalView.current
    val focusRevision by viewModel.focusRevision.collectAsState()
    BackHandler(enabled = active) { onBack() }
    val seriesGroups by viewModel.seriesGroups.collectAsState()
    // viewModel.seriesList is read directly, not collected, so this list only refreshes when
    // dataVersion or seriesGroups change. With no registry group order the list is empty.
    val seriesList = remember(dataVersion, seriesGroups) {
        val order = IptvChannelRegistry.seriesGroupOrder()
        if (order.isEmpty()) {
            emptyList<String>()
        } else {
            LibraryBrowseViewModel.mergeGroupOrder(viewModel.seriesList.value, order)
        }
    }

    // Posting defers the request until after layout. runCatching absorbs the failure when the list
    // is not yet attached to its focus requester.
    LaunchedEffect(wideMode, active, restoreFocus, seriesList.size, focusRevision) {
        if (active && restoreFocus && seriesList.isNotEmpty()) {
            view.post { runCatching { requester.requestFocus() } }
        }
    }

    // "iptv:News" looks up the group "News". Any other or null key yields an empty grid.
    val seriesInGroup = remember(selectedId, dataVersion) {
        if (selectedId?.startsWith("iptv:") == true) {
            IptvChannelRegistry.seriesInGroupSorted(selectedId!!.removePrefix("iptv:"))
        } else {
            emptyList<String>()
        }
    }
    val selectedGroupName = if (selectedId?.startsWith("iptv:") == true) {
        selectedId!!.removePrefix("iptv:")
    } else {
        ""
    }
    val railWidth = if (wideMode) 132.dp else 104.dp
    val listWidth = if (wideMode) 228.dp else 192.dp
    val cardWidth = 124.dp

    // Picks the first group only while nothing is selected. A later change to the list keeps the
    // existing selection.
    LaunchedEffect(seriesList, active) {
        if (active && selectedId == null && seriesList.isNotEmpty()) {
            selectedId = "iptv:${seriesList.first()}"
            onGroupSelected()
        }
    }

    // Local copy so the delegated state can be smart-cast to non-null.
    val openSeries = openSeriesId
    if (openSeries != null) {
        SeriesGroupSection(
            title = openSeries,
            subtitle = openSeriesName,
            onClick = {
                openSeriesId = null
                openSeriesName = ""
            },
            viewModel = viewModel,
            playerState = playerState,
            onSelect = onPlay,
            selected = wideMode,
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackground),
    ) {
        PanelHeader(
            title = "Series",
            actions = {
                Text(
                    text = seriesSummary,
                    color = Color.White.copy(alpha = 0.72f),
                    style = MaterialTheme.typography.bodySmall,
                )
            },
            wideMode = wideMode,
        )
        val message = errorMessage
        if (message != null) {
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color(0xFFFFCCD2),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The bar shows only in narrow mode, and only until the first series arrives.
        if (!wideMode && isLoading && loadedSeriesCount == 0) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        RefreshablePanel(
            wideMode = wideMode,
            isRefreshing = isRefreshing,
            onRefresh = {
                isRefreshing = true
                viewModel.refreshSeries { isRefreshing = false }
            },
            state = pullToRefreshState,
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxWidth(),
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier
                        .width(if (active) listWidth else railWidth)
                        .fillMaxHeight()
                        .focusRequester(requester),
                ) {
                    items(seriesList) { group ->
                        val groupId = "iptv:$group"
                        SeriesCard(
                            seriesName = group,
                            subtitle = "",
                            selected = selectedId == groupId,
                            onClick = {
                                selectedId = groupId
                                onGroupSelected()
                            },
                        )
                    }
                }
                // Fits as many columns of at least 124dp as the width allows. For example, 400dp
                // gives 3 columns.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(cardWidth),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) {
                    // A card is highlighted while its dialog is open. The series name serves both
                    // as the dialog's key and as its header.
                    items(seriesInGroup) { series ->
                        SeriesCard(
                            seriesName = series,
                            subtitle = if (showSeriesSubtitle) selectedGroupName else seriesSummary,
                            selected = series == openSeriesId,
                            onClick = {
                                openSeriesId = series
                                openSeriesName = series
                            },
                        )
                    }
                }
            }
        }
    }
}
