package app.iptv.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.iptv.ui.theme.AppColors
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import kotlinx.coroutines.launch

// Channel list screen: filters groups and channels by the search text, then lays out
// the live TV header, the error and EPG lines and either the compact browser,
// the two-pane group/channel view, a loading indicator or the empty state.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelListScreen(
    viewModel: LibraryBrowseViewModel,
    playbackViewModel: PlaybackViewModel,
    searchQuery: String,
    subtitle: String?,
    onNavigateBack: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    showList: Boolean,
    isTv: Boolean,
    enablePreview: Boolean,
) {
    val favorites by viewModel.favorites.collectAsState()
    val customChannelOrder by viewModel.customChannelOrder.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val loadError by viewModel.loadError.collectAsState()
    val channelCount by viewModel.channelCount.collectAsState()
    val liveGroupOrder by viewModel.liveGroupOrder.collectAsState()

    var selectedGroup by remember { mutableStateOf<String?>(null) }
    // Runs on first composition with null, then again on every selection change, including changes
    // made by the effects below.
    LaunchedEffect(selectedGroup) {
        viewModel.onGroupSelected(selectedGroup)
    }
    var showingChannels by remember { mutableStateOf(false) }
    var longPressedChannel by remember { mutableStateOf<ChannelItem?>(null) }
    var focusedGroupIndex by remember { mutableIntStateOf(0) }
    var groupToFocus by remember { mutableStateOf<String?>(null) }
    val lastChannelUrl by viewModel.lastChannelUrl.collectAsState()
    val revision by viewModel.revision.collectAsState()
    val groupListFocus = remember { FocusRequester() }
    val channelListFocus = remember { FocusRequester() }
    val selectedGroupFocus = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val groupListState = rememberLazyListState()
    val channelListState = rememberLazyListState()
    var lastScrolledRevision by remember { mutableIntStateOf(0) }

    // currentUrl takes precedence. A blank last channel URL becomes null so it cannot stand for a
    // playing channel.
    val playingUrl = playbackViewModel.currentUrl ?: lastChannelUrl.ifBlank { null }
    // All matching below compares lowercase substrings, so search ignores case and surrounding
    // spaces.
    val normalizedQuery = searchQuery.trim().lowercase()

    // In the compact browser, back first leaves the channel list, then closes the screen.
    BackHandler(enabled = isTv && showingChannels) { showingChannels = false }
    BackHandler(enabled = isTv && !showingChannels) { onCancel() }

    // The registry is read directly, not observed, so channelCount is a key. A reload that changes
    // the count recomputes the groups.
    val visibleGroups = remember(liveGroupOrder, channelCount, normalizedQuery) {
        // Groups for which channelsInCategory(group, 1) returns nothing are dropped. If that drops
        // every group, the registry's full group order is used without this check.
        val nonEmptyGroups = liveGroupOrder.filter { group ->
            IptvChannelRegistry.channelsInCategory(group, 1).isNotEmpty()
        }
        val groups = if (nonEmptyGroups.isEmpty()) IptvChannelRegistry.currentGroupOrder() else nonEmptyGroups
        if (normalizedQuery.isBlank()) {
            groups
        } else {
            // A group stays when its own name or any of its channels' names contains the query.
            // For example, the query "news" keeps a group "Sports" that holds "Sky News".
            groups.filter { group ->
                group.lowercase().contains(normalizedQuery) ||
                    IptvChannelRegistry.allChannelsInGroup(group)
                        .any { channel -> channel.name.lowercase().contains(normalizedQuery) }
            }
        }
    }
    val channels = remember(selectedGroup, normalizedQuery, customChannelOrder) {
        val baseChannels = selectedGroup?.let { IptvChannelRegistry.allChannelsInGroup(it) } ?: emptyList()
        // Custom order is applied before filtering, so search results keep that order. With no
        // selected group the list is empty.
        val ordered = selectedGroup?.let { viewModel.orderChannelsForGroup(it, baseChannels) } ?: baseChannels
        if (normalizedQuery.isBlank()) {
            ordered
        } else {
            // Channels also match on their group name. A group kept for its name therefore shows
            // all its channels instead of an empty list.
            ordered.filter { channel ->
                channel.name.lowercase().contains(normalizedQuery) ||
                    channel.group.lowercase().contains(normalizedQuery)
            }
        }
    }

    // Keeps the selected group valid for the current group list.
    LaunchedEffect(visibleGroups, isTv) {
        val current = selectedGroup
        // If the selection is still in the new group list, only the highlighted index moves to its
        // new position.
        if (current != null && current in visibleGroups) {
            focusedGroupIndex = visibleGroups.indexOf(current)
            return@LaunchedEffect
        }
        // Otherwise fall back to the first group, or null when the list is empty. On TV the
        // browser also returns to the group list, since the open channel list belonged to the lost
        // group.
        val first = visibleGroups.firstOrNull()
        focusedGroupIndex = 0
        groupToFocus = first
        if (isTv) {
            showingChannels = false
        }
        selectedGroup = first
    }

    // Brings the lists back to the selected group when the revision changes.
    LaunchedEffect(revision, showList, isTv, isLoading, channelCount, visibleGroups, selectedGroup, channels, playingUrl) {
        // Returns before recording the revision, so a revision that arrives while channels or
        // groups are still empty is not used up, and the scroll runs once they appear.
        if (channelCount == 0 || visibleGroups.isEmpty()) return@LaunchedEffect
        // The effect restarts whenever any of its many keys changes, but this guard limits
        // scrolling and focus to once per revision. Because lastScrolledRevision starts at 0, a
        // revision of 0 counts as already handled.
        if (revision == lastScrolledRevision) return@LaunchedEffect
        lastScrolledRevision = revision
        // indexOf gives -1 for a null or vanished selection, and then the group list keeps its
        // position.
        val groupIndex = visibleGroups.indexOf(selectedGroup)
        if (groupIndex >= 0) {
            groupListState.scrollToItem(groupIndex)
        }
        if (channels.isNotEmpty()) {
            // Scrolling to the top brings the first channel row into the list before focus is
            // requested below. That row is the only one carrying channelListFocus.
            channelListState.scrollToItem(0)
        }
        // Focus is moved only in the two-pane layout and only while the list is shown. It goes to
        // the first channel, or to the group list when the selected group has no channels.
        if (!isTv && showList) {
            if (channels.isNotEmpty()) channelListFocus.requestFocus() else groupListFocus.requestFocus()
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(AppColors.Background)) {
        ScreenHeader("Live TV")
        loadError?.let { error ->
            Text(
                text = error,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color(0xFFFFCDD2),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (subtitle != null) {
            Text(
                text = "EPG: $subtitle",
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 4.dp),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The spinner replaces the content only when nothing is loaded yet. A reload with
            // channels already present keeps the list visible.
            if (isLoading && channelCount == 0) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            } else if (visibleGroups.isNotEmpty() && channelCount != 0) {
                if (isTv) {
                    CompactChannelBrowser(
                        enablePreview,
                        visibleGroups,
                        selectedGroup,
                        showingChannels,
                        { group: String ->
                            selectedGroup = group
                            // Choosing a group in the compact browser opens its channel list, and
                            // the first back press closes it again.
                            showingChannels = true
                        },
                        channels,
                        favorites,
                        { channel: ChannelItem -> viewModel.toggleFavorite(channel) },
                        viewModel,
                        playbackViewModel,
                        onNavigateBack,
                        showList,
                    )
                } else {
                    Row(modifier = Modifier.fillMaxSize()) {
                        BoxWithConstraints(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color.Black)
                                .border(1.5.dp, PanelBorderColor.copy(alpha = 0.9f), RoundedCornerShape(8.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                        ) {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize().focusRequester(groupListFocus),
                                state = groupListState,
                            ) {
                                itemsIndexed(visibleGroups) { index, group ->
                                    Text(
                                        text = group,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .then(
                                                if (index == focusedGroupIndex) {
                                                    // Only the row at focusedGroupIndex carries
                                                    // selectedGroupFocus, so requesting it targets the
                                                    // highlighted group.
                                                    Modifier.focusRequester(selectedGroupFocus)
                                                } else {
                                                    Modifier
                                                },
                                            )
                                            .clickable {
                                                focusedGroupIndex = index
                                                groupToFocus = group
                                                selectedGroup = group
                                                // A newly chosen group's channels start from the top
                                                // instead of the previous group's scroll position.
                                                scope.launch { channelListState.scrollToItem(0) }
                                            }
                                            .padding(horizontal = 8.dp, vertical = 6.dp),
                                        color = if (group == selectedGroup) MaterialTheme.colorScheme.primary else Color.White,
                                    )
                                }
                            }
                        }
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xE6000000))
                                .border(1.5.dp, PanelBorderColor.copy(alpha = 0.9f), RoundedCornerShape(8.dp))
                                .padding(horizontal = 4.dp, vertical = 4.dp),
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusProperties { canFocus = false }
                                    .padding(horizontal = 4.dp, vertical = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Surface(
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(10.dp),
                                    color = AppColors.Surface,
                                ) {
                                    Text(
                                        text = selectedGroup.orEmpty(),
                                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                    )
                                }
                                ChannelToolbar(
                                    showList,
                                    playbackViewModel,
                                    viewModel,
                                    onNavigateBack,
                                    Modifier.padding(start = 4.dp),
                                )
                            }
                            LazyColumn(
                                modifier = Modifier.weight(1f).fillMaxWidth().clip(RoundedCornerShape(8.dp)),
                                state = channelListState,
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                            ) {
                                itemsIndexed(channels) { index, channel ->
                                    Text(
                                        text = channel.name,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .then(
                                                if (index == 0) {
                                                    // Only the first channel row carries
                                                    // channelListFocus, the target used after the list
                                                    // is scrolled back to the top.
                                                    Modifier.focusRequester(channelListFocus)
                                                } else {
                                                    Modifier
                                                },
                                            )
                                            .combinedClickable(
                                                onClick = { playbackViewModel.play(channel) },
                                                onLongClick = { longPressedChannel = channel },
                                            )
                                            .padding(horizontal = 8.dp, vertical = 6.dp),
                                        color = Color.White,
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // Shown when loading has ended with no channels, or when the search leaves no
                // groups.
                Box(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "No channels. Add an M3U or Xtream URL in server settings, then use the \u22ee menu \u2014 Update IPTV playlist.",
                        color = Color.White.copy(alpha = 0.88f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}
