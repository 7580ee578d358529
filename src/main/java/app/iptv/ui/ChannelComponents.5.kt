package app.iptv.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.iptv.ui.theme.Accent
import app.iptv.ui.theme.BackgroundDark
import app.iptv.ui.theme.GraySecondary
import app.iptv.util.collectState
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.iptv.IptvChannelRegistry

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderSportsContent(
    viewModel: LibraryBrowseViewModel,
    playback: PlaybackViewModel,
    query: String,
    onBack: () -> Unit,
    isTv: Boolean,
) {
    val channels by viewModel.liveChannels.collectState()
    val sportsNames by viewModel.sportsChannelOrder.collectState()
    val keywords by viewModel.sportsKeywords.collectState()
    val loading by viewModel.channelsLoading.collectState()
    val error by viewModel.loadError.collectState()
    val channelCount by viewModel.channelCount.collectState()
    val pullState = rememberPullToRefreshState()

    var refreshing by remember { mutableStateOf(false) }
    var lastOpenedId by remember { mutableStateOf<String?>(null) }
    var reordering by remember { mutableStateOf(false) }
    var selectedId by remember { mutableStateOf<String?>(null) }
    var order by remember { mutableStateOf<List<String>>(emptyList()) }

    // Moves the selected channel by [offset] positions inside the custom order.
    fun moveSelected(offset: Int) {
        // Does nothing when no channel is selected.
        val id = selectedId ?: return
        order = moveItemByOffset(id, offset, order)
    }

    // Trimmed and lowercased, so " News " matches a channel named "news".
    val normalizedQuery = query.trim().lowercase()
    // channelCount is a key so the sports list is rebuilt after channels reload, even if the
    // keywords are unchanged.
    val sports = remember(channelCount, keywords) {
        IptvChannelRegistry.sportsChannels(keywords)
    }
    // Re-sorts when the saved sportsNames order changes, not only when the channel set does.
    val ordered = remember(sports, sportsNames, channelCount) {
        viewModel.orderSportsChannels(sports)
    }
    // Copies the current display order into the editable order when reordering starts. It copies
    // again if that display order changes while reordering is still on.
    LaunchedEffect(ordered, reordering) {
        if (reordering) {
            order = ordered.map { it.id }
        }
    }
    // A blank query shows everything. Otherwise a case-insensitive substring must occur in the
    // name or the group.
    val visible = remember(ordered, normalizedQuery) {
        if (normalizedQuery.isBlank()) ordered
        else {
            ordered.filter { ch ->
                ch.name.lowercase().contains(normalizedQuery) ||
                    ch.group.lowercase().contains(normalizedQuery)
            }
        }
    }

    // While reordering with a selected channel, up/down keys move it.
    val keyModifier = if (reordering && selectedId != null) {
        // Only KeyDown is consumed. Returning true stops focus from moving along with the selected
        // channel. Other keys and key-up events pass through.
        Modifier.onKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) {
                false
            } else {
                when (event.key) {
                    Key.DirectionUp -> {
                        moveSelected(-1); true
                    }
                    Key.DirectionDown -> {
                        moveSelected(1); true
                    }
                    else -> false
                }
            }
        }
    } else {
        Modifier
    }

    val headerButtonColors = if (isTv) {
        ButtonDefaults.textButtonColors(contentColor = Color.White)
    } else {
        ButtonDefaults.textButtonColors()
    }

    // rememberUpdatedState lets the dispose callback read the newest order and count instead of
    // the values from the first composition.
    val latestOrder by rememberUpdatedState(order)
    val latestCount by rememberUpdatedState(channelCount)
    // Keyed on viewModel, so this saves once when the screen leaves composition. order stays empty
    // until reordering starts, so leaving without reordering never saves.
    DisposableEffect(viewModel) {
        onDispose {
            if (latestCount > 0 && latestOrder.isNotEmpty()) {
                viewModel.saveSportsOrder(latestOrder)
            }
        }
    }

    // Only active while reordering. Back then saves and leaves reorder mode instead of leaving the
    // screen.
    BackHandler(enabled = reordering) {
        // Saves only when channels are loaded, matching the header button and the dispose rule.
        if (channelCount > 0) {
            viewModel.saveSportsOrder(order)
        }
        selectedId = null
        reordering = false
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(BackgroundDark),
    ) {
        SectionHeader(
            "Sports",
            actions = {
                if (channelCount > 0) {
                    TextButton(
                        onClick = {
                            if (reordering) {
                                viewModel.saveSportsOrder(order)
                                selectedId = null
                                reordering = false
                            } else {
                                reordering = true
                            }
                        },
                        colors = headerButtonColors,
                    ) {
                        Text(if (reordering) "Done" else "Reorder")
                    }
                }
            },
        )
        if (isTv) {
            Text(
                "Built-in keywords plus optional files/sports_keywords.json (keywords array).",
                Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                color = GraySecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        if (error != null) {
            Text(
                error.orEmpty(),
                Modifier.padding(horizontal = 12.dp),
                color = Color(0xFFFFCDD2),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(
            if (channelCount > 0) "${visible.size} sports / $channelCount total" else "No channels",
            Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
            color = GraySecondary,
            style = MaterialTheme.typography.labelSmall,
        )
        MoviesSectionPlaceholder(isTv, playback, viewModel, onBack)
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = {
                refreshing = true
                viewModel.reloadChannels { refreshing = false }
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            state = pullState,
        ) {
            // An empty list reads "Loading…" while loading or before any channels arrive. Only a
            // loaded list with no matches reads "No sports channels".
            if (visible.isEmpty()) {
                Text(
                    if (loading || channels.isEmpty()) "Loading…" else "No sports channels",
                    Modifier.padding(12.dp),
                    color = GraySecondary,
                )
            } else {
                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .then(keyModifier),
                ) {
                    // LazyColumn requires unique keys, so channel ids must not repeat. Stable keys
                    // keep each row's state attached to its channel when rows move.
                    items(visible, key = { it.id }) { channel ->
                        val selected = reordering && selectedId == channel.id
                        TextButton(
                            onClick = {
                                if (reordering) {
                                    // Tapping the selected channel again clears the selection,
                                    // which also turns the arrow-key handling off.
                                    selectedId = if (selected) null else channel.id
                                } else {
                                    lastOpenedId = channel.id
                                    playback.play(channel)
                                    onBack()
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(if (selected) "▲▼ ${channel.name}" else channel.name)
                        }
                    }
                }
            }
        }
    }
}

// Icon button that is highlighted on TV while it has focus.
@Composable
fun HighlightIconButton(
    isTv: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    // A dedicated interaction source makes the button's focus state observable for the TV
    // highlight.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    IconButton(
        onClick = onClick,
        modifier = modifier.background(
            if (isTv && focused) Accent.copy(alpha = 0.88f) else Color.Transparent,
            CircleShape,
        ),
        enabled = enabled,
        interactionSource = interactionSource,
    ) {
        content()
    }
}

@Composable
fun MoviesSectionPlaceholder(
    isTv: Boolean,
    playback: PlaybackViewModel,
    viewModel: LibraryBrowseViewModel,
    onBack: () -> Unit,
    modifier: Modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
) {
    // Only offered on TV when a channel is loaded but not currently playing.
    if (!isTv || !playback.hasMedia || playback.isPlaying) return
    // Shows nothing when no channel id is current or the registry does not know that id.
    val channelId = playback.currentChannelId ?: return
    val channel = IptvChannelRegistry.byId(channelId) ?: return
    TextButton(
        onClick = {
            viewModel.selectChannel(channel)
            playback.play(channel)
            onBack()
        },
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { contentDescription = "Now playing" },
    ) {
        Text("Now playing")
    }
}
