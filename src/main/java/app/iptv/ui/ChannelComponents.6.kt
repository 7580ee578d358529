package app.iptv.ui

import app.iptv.ui.theme.BackgroundColor
import app.iptv.ui.theme.SurfaceColor
import app.iptv.ui.theme.TextSecondaryColor
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesContent(
    model: LibraryBrowseViewModel,
    playbackModel: PlaybackViewModel,
    query: String,
    onOpenEpg: () -> Unit,
    showHeader: Boolean,
) {
    val favoriteIds by model.favoriteIds.collectAsState()
    val channelOrder by model.channelOrder.collectAsState()
    val channelStatus = model.channelStatus.collectAsState()
    val playerMessage by model.playerMessage.collectAsState()
    val channelListRevision by model.channelsRevision.collectAsState()
    val pullState = rememberPullToRefreshState()
    val isRefreshing = remember { mutableStateOf(false) }
    val trackPickerChannel = remember { mutableStateOf<ChannelItem?>(null) }
    val selectionMode = remember { mutableStateOf(false) }
    val focusedChannelId = remember { mutableStateOf<String?>(null) }
    val selectedIds = remember { mutableStateOf<List<String>>(emptyList()) }
    // The query is trimmed and lowercased once. A blank result shows every favorite, otherwise the
    // query is matched against name or group.
    val s = query.trim().lowercase()
    // Favorites are resolved through the registry, so ids whose channel is not in the current
    // playlist drop out. The revision key makes a playlist reload resolve them again. The result
    // is sorted by name, ignoring case.
    val favorites = remember(favoriteIds, channelListRevision) {
        favoriteIds.mapNotNull { id -> IptvChannelRegistry.byId(id) }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
    }
    val displayChannels = remember(favorites, channelOrder) {
        // The group order is read once here and is not observed, so a change to it alone does not
        // re-sort. Only a change to favorites or channelOrder recomputes this list. An empty order
        // keeps the alphabetical sort.
        val order = model.liveGroupOrder.value
        if (order.isEmpty()) favorites else LibraryBrowseViewModel.orderChannelsById(favorites, order)
    }
    // Reading the value here subscribes this composition, so entering or leaving selection
    // restarts the effect below.
    val selectionActive = unwrapBoolean(selectionMode)
    // Drop selected ids that are no longer shown, or all of them once selection ends
    LaunchedEffect(displayChannels, selectionActive) {
        if (!selectionMode.value) {
            selectedIds.value = emptyList()
        } else {
            val ids = displayChannels.map { it.id }.toSet()
            selectedIds.value = selectedIds.value.filter { it in ids }
        }
    }
    val filtered = remember(displayChannels, s) {
        if (!s.isBlank()) {
            displayChannels.filter {
                it.name.lowercase().contains(s) || it.group.lowercase().contains(s)
            }
        } else {
            displayChannels
        }
    }
    // This tests the stored ids, not the resolved channels. With 5 ids, 3 of them in the playlist
    // and a blank query, the header reads "3 of 5 favorite(s) in playlist".
    val empty = favoriteIds.isEmpty()

    // While selecting, Enter toggles the focused channel in the selection
    val keyModifier: Modifier = if (selectionMode.value && focusedChannelId.value != null) {
        Modifier.onPreviewKeyEvent { event ->
            val id = focusedChannelId.value
            // Only KeyUp toggles, so one press flips the selection once. Returning true consumes
            // the event so the focused row does not also handle Enter.
            if (id != null && event.type == KeyEventType.KeyUp && event.key == Key.Enter) {
                selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
                true
            } else {
                false
            }
        }
    } else {
        Modifier
    }

    // White text is used only when the header text is shown, and default button colors otherwise.
    val headerButtonColors = if (showHeader) {
        ButtonDefaults.textButtonColors(contentColor = Color.White)
    } else {
        ButtonDefaults.textButtonColors()
    }

    val latestSelection = rememberUpdatedState(selectedIds.value)
    DisposableEffect(model) {
        onDispose { }
    }

    // Back is intercepted only while selecting. It clears the same three states as the Done button
    // so the two exits stay consistent.
    BackHandler(enabled = selectionMode.value) {
        selectionMode.value = false
        selectedIds.value = emptyList()
        focusedChannelId.value = null
    }

    Column(Modifier.fillMaxSize().background(BackgroundColor)) {
        sectionHeader(
            "Favorites",
            trailing = {
                if (favoriteIds.isNotEmpty()) {
                    TextButton(
                        onClick = {
                            if (selectionMode.value) {
                                selectionMode.value = false
                                selectedIds.value = emptyList()
                                focusedChannelId.value = null
                            } else {
                                selectionMode.value = true
                            }
                        },
                        colors = headerButtonColors
                    ) {
                        Text(if (selectionMode.value) "Done" else "Select")
                    }
                }
            }
        )
        if (showHeader) {
            Text(
                "Channels you mark with the star appear here for quick access.",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                color = TextSecondaryColor,
                style = MaterialTheme.typography.labelSmall
            )
        }
        val msg = playerMessage
        if (msg != null) {
            Text(
                msg,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color(0xFFFFCCD2),
                style = MaterialTheme.typography.bodySmall
            )
        }
        if (showHeader) {
            Text(
                if (empty) {
                    "No favorites yet"
                } else {
                    "${filtered.size} of ${favoriteIds.size} favorite(s) in playlist"
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
                color = TextSecondaryColor,
                style = MaterialTheme.typography.labelSmall
            )
        }
        channelLogo(showHeader, playbackModel, model, onOpenEpg)
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                model.refreshPlaylist()
                isRefreshing.value = false
            },
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = pullState
        ) {
            if (empty) {
                Text(
                    "Go to the Live tab, find a channel and tap the star to save it.",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                )
            } else if (filtered.isEmpty()) {
                Text(
                    "No favorite channels match \"$query\".",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                )
            } else {
                LazyColumn(keyModifier.fillMaxSize()) {
                    // Keys must be unique within the list, because LazyColumn throws on a repeated
                    // key. Keying by id also keeps row state attached to its channel when
                    // filtering or reordering moves it.
                    itemsIndexed(filtered, key = { _, channel -> channel.id }) { index, channel ->
                        channelRow(
                            channel = channel,
                            model = model,
                            playbackModel = playbackModel,
                            rowIndex = index + 1,
                            onPlayRequest = { ch ->
                                if (shouldPromptAudioTrack(ch)) {
                                    trackPickerChannel.value = ch
                                } else {
                                    playbackModel.playChannel(ch)
                                }
                            },
                            isSelected = channel.id in selectedIds.value,
                            onToggleMultiSelect = {
                                selectionMode.value = true
                                selectedIds.value = if (channel.id in selectedIds.value) {
                                    selectedIds.value - channel.id
                                } else {
                                    selectedIds.value + channel.id
                                }
                            }
                        )
                    }
                }
            }

            val ch = trackPickerChannel.value
            if (ch != null) {
                audioTrackPickerDialog(
                    channel = ch,
                    onDismiss = {
                        trackPickerChannel.value = null
                    },
                    onPlay = { url ->
                        playbackModel.playChannel(ch, url)
                        trackPickerChannel.value = null
                    }
                )
            }
        }
    }
}

fun unwrapBoolean(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun sectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
    nonFocusable: Boolean = false,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (nonFocusable) Modifier.focusProperties { canFocus = false } else Modifier)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(shape = RoundedCornerShape(12.dp), color = SurfaceColor) {
            Text(title, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
        }
        trailing?.invoke()
    }
}
