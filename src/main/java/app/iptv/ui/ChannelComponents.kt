/*
 * Compose screens and widgets for the IPTV browser: the live channel list, the movie, series,
 * sports, favorites and live-score sections, a list editor, and the row, card and logo pieces they
 * share. Each section collects flows from LibraryBrowseViewModel, reads channel data from
 * IptvChannelRegistry and passes taps to PlaybackViewModel to start playback. Group selection is
 * local state, in several screens an "iptv:"-prefixed key, and the visible lists are built with
 * remember from the registry, the saved orders and the trimmed, lower-cased search text. Several
 * screens restart their scroll and focus effects when viewModel.revision changes, and
 * ChannelComponents.syncPageSelection ends by calling bumpRevision. In the sports section and the
 * list editor, reorder edits stay in local state and reach the view model on Done, on Back, on tab
 * change or when the composable leaves.
 */
package app.iptv.ui

import android.view.SoundEffectConstants
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.catalog.sync.SyncRequest
import app.iptv.ui.theme.Accent
import app.iptv.ui.theme.AppColors
import app.iptv.ui.theme.BackgroundColor
import app.iptv.ui.theme.BackgroundDark
import app.iptv.ui.theme.GraySecondary
import app.iptv.ui.theme.ScreenBackground
import app.iptv.ui.theme.SecondaryText
import app.iptv.ui.theme.SurfaceColor
import app.iptv.ui.theme.TextSecondaryColor
import app.iptv.viewmodel.ChannelsViewModel
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.player.ui.PlayerControlsTask
import app.ui.theme.FocusedColor
import app.ui.theme.PanelBackground
import app.ui.theme.SelectedColor
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import coil.compose.AsyncImage
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import com.selsarel.player01.playback.PlayerChromeHostLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

val DefaultIndex = 0

val DefaultContentColor = Color.White

/** Color de acento usado en el borde de la tarjeta. */
val AccentOrange = Color(0xFFFF8533)

/** Muestra un panel con animación al entrar/salir. */
@Composable
fun showAnimatedOverlay(
    visible: Boolean,
    text: String?,
    enter: EnterTransition,
    exit: ExitTransition,
    panelSize: Dp,
    items: List<ChannelItem>,
    browseModel: LibraryBrowseViewModel,
    playbackModel: PlaybackViewModel,
    onSelect: () -> Unit,
    favoriteIds: Set<String>,
    onToggleFavorite: (ChannelItem) -> Unit,
    isTvMode: Boolean,
    modifier: Modifier,
) {
    // The panel shows only while visible is true and a text is given. In CompactChannelBrowser
    // this means the channel pane is open and a group is selected, and enter or exit runs when
    // either condition changes.
    AnimatedVisibility(
        visible = visible && text != null,
        modifier = modifier.fillMaxWidth(),
        enter = enter,
        exit = exit,
    ) {
        // Every argument except visible, text, the two transitions and modifier goes to
        // ChannelPanelContent unchanged.
        ChannelPanelContent(
            panelSize = panelSize,
            items = items,
            browseModel = browseModel,
            playbackModel = playbackModel,
            onSelect = onSelect,
            favoriteIds = favoriteIds,
            onToggleFavorite = onToggleFavorite,
            isTvMode = isTvMode,
        )
    }
}

/**
 * Frames ChannelStripContent in a black card with a rounded accent border and passes it every
 * argument except modifier. CompactChannelBrowser passes the group names as items, the selected
 * group as text, whether the channel pane is open as selected, and the TV flag as highlight.
 */
@Composable
fun renderOverlayCard(
    panelSize: Dp,
    items: List<String>,
    text: String?,
    selected: Boolean,
    onChange: (String) -> Unit,
    highlight: Boolean,
    modifier: Modifier,
) {
    // Clip and border share this shape. Because clip comes before background, the black fill is
    // cut to the same rounded corners that the border draws.
    val shape = RoundedCornerShape(8.dp)

    // Padding comes last in the chain, so it insets the strip inside the border instead of adding
    // space outside it.
    Box(
        modifier = modifier
            .clip(shape)
            .background(Color.Black)
            .border(1.5.dp, AccentOrange.copy(alpha = 0.9f), shape)
            .padding(horizontal = 4.dp, vertical = 2.dp)
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            ChannelStripContent(
                panelSize = panelSize,
                onChange = onChange,
                text = text,
                items = items,
                selected = selected,
                highlight = highlight,
            )
        }
    }
}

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
    isTv: Boolean,
    isPortrait: Boolean,
    panelOnRight: Boolean,
) {
    // favorites feeds the favorite dialog and the compact browser. customChannelOrder and
    // channelCount also serve as remember keys, so the derived lists below are rebuilt when they
    // change.
    val favorites by viewModel.favoriteIds.collectAsState()
    val customChannelOrder by viewModel.liveChannelOrders.collectAsState()
    val isLoading by viewModel.channelsLoading.collectAsState()
    val loadError by viewModel.syncError.collectAsState()
    val channelCount by viewModel.channelCount.collectAsState()
    val liveGroupOrder by viewModel.bouquetOrder.collectAsState()

    // Group whose channels are listed, null until the fallback effect below picks the first
    // visible group. The next effect forwards every change to viewModel.onGroupSelected, including
    // the automatic ones.
    var selectedGroup by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(selectedGroup) {
        viewModel.onGroupSelected(selectedGroup)
    }
    // Used only in the compact layout, where it says whether the channel pane of
    // CompactChannelBrowser is open. The two back handlers and the group callback toggle it.
    var showingChannels by remember { mutableStateOf(false) }
    // Channel whose favorite dialog is open. Setting it to null closes the dialog.
    var longPressedChannel by remember { mutableStateOf<ChannelItem?>(null) }
    // Index of the group row that carries selectedGroupFocus in the two-pane list. The fallback
    // effect and the row click keep it in step with selectedGroup.
    var focusedGroupIndex by remember { mutableIntStateOf(0) }
    var groupToFocus by remember { mutableStateOf<String?>(null) }
    // Stream URL of the last channel id the view model holds. It is empty when there is no such id
    // or the registry no longer knows it, and it is used only when the player has no current URL.
    val lastChannelUrl = IptvChannelRegistry.byId(viewModel.lastChannelId.collectAsState().value)?.streamUrl.orEmpty()
    val revision by viewModel.revision.collectAsState()
    val groupListFocus = remember { FocusRequester() }
    val channelListFocus = remember { FocusRequester() }
    val selectedGroupFocus = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val groupListState = rememberLazyListState()
    val channelListState = rememberLazyListState()
    // Revision already handled by the scroll effect below. Because it starts at 0, a revision
    // value of 0 never scrolls or moves focus.
    var lastScrolledRevision by remember { mutableIntStateOf(0) }

    // The player's current URL, else the last channel's URL, else null. In this screen it only
    // serves as a key of the scroll effect.
    val playingUrl = playbackViewModel.currentUrl ?: lastChannelUrl.ifBlank { null }
    // The query is trimmed and lower-cased once, so each filter below compares lower-cased names
    // against it. A blank query turns filtering off.
    val normalizedQuery = searchQuery.trim().lowercase()

    // In the compact browser, back first leaves the channel list, then closes the screen.
    BackHandler(enabled = isPortrait && showingChannels) { showingChannels = false }
    // showingChannels makes the two handlers mutually exclusive, so at most one is enabled. In the
    // two-pane layout neither is.
    BackHandler(enabled = isPortrait && !showingChannels) { onCancel() }

    // Groups to show are the saved group order, cut down to groups whose channelsInCategory(group,
    // 1) is non-empty. If none pass, the registry's currentGroupOrder is used unfiltered. With a
    // query, a group stays when its own name or any of its channel names contains the query; for
    // example, "bbc" keeps group "UK" when it holds "BBC One".
    val visibleGroups = remember(liveGroupOrder, channelCount, normalizedQuery) {
        val nonEmptyGroups = liveGroupOrder.filter { group ->
            IptvChannelRegistry.channelsInCategory(group, 1).isNotEmpty()
        }
        val groups = if (nonEmptyGroups.isEmpty()) IptvChannelRegistry.currentGroupOrder() else nonEmptyGroups
        if (normalizedQuery.isBlank()) {
            groups
        } else {
            groups.filter { group ->
                group.lowercase().contains(normalizedQuery) ||
                    IptvChannelRegistry.allChannelsInGroup(group)
                        .any { channel -> channel.name.lowercase().contains(normalizedQuery) }
            }
        }
    }
    // Channels of the selected group, put in the view model's per-group order and then matched
    // against the query by channel name or group name. The list is rebuilt only when the group,
    // the query or the saved per-group orders change.
    val channels = remember(selectedGroup, normalizedQuery, customChannelOrder) {
        // With no group selected the list is empty and the ordering step is skipped.
        val baseChannels = selectedGroup?.let { IptvChannelRegistry.allChannelsInGroup(it) } ?: emptyList()
        val ordered = selectedGroup?.let { viewModel.orderChannelsForGroup(it, baseChannels) } ?: baseChannels
        if (normalizedQuery.isBlank()) {
            ordered
        } else {
            ordered.filter { channel ->
                channel.name.lowercase().contains(normalizedQuery) ||
                    channel.group.lowercase().contains(normalizedQuery)
            }
        }
    }

    // Keeps the selected group valid for the current group list.
    LaunchedEffect(visibleGroups, isPortrait) {
        // Taken once, so the null check and the membership test see the same value.
        val current = selectedGroup
        if (current != null && current in visibleGroups) {
            // Only the focus index is realigned, because the group can move within the filtered
            // list; for example, it may go from index 3 to index 1 after a search.
            focusedGroupIndex = visibleGroups.indexOf(current)
            return@LaunchedEffect
        }
        // Otherwise fall back to the first group, or null when the list is empty. In portrait the
        // browser also returns to the group list, since the open channel list belonged to the lost
        // group.
        val first = visibleGroups.firstOrNull()
        // Index 0 is where first sits. With an empty list no row exists to match it.
        focusedGroupIndex = 0
        groupToFocus = first
        if (isPortrait) {
            showingChannels = false
        }
        // This assignment comes last and restarts the onGroupSelected effect above, so the view
        // model also learns of the fallback group, or of null.
        selectedGroup = first
    }

    // Brings the lists back to the selected group when the revision changes.
    LaunchedEffect(revision, isTv, isPortrait, isLoading, channelCount, visibleGroups, selectedGroup, channels, playingUrl) {
        // Nothing scrolls while there is no data. This return comes before lastScrolledRevision is
        // updated, so a revision that arrives while the lists are empty is still handled once
        // groups and channels exist.
        if (channelCount == 0 || visibleGroups.isEmpty()) return@LaunchedEffect
        // The effect restarts on many keys, but this check lets each revision scroll and move
        // focus only once. For example, revision 4 after 3 runs the block, and a later change of
        // channels under revision 4 stops here.
        if (revision == lastScrolledRevision) return@LaunchedEffect
        lastScrolledRevision = revision
        // indexOf gives -1 when selectedGroup is null or not in the list, and the group list then
        // stays where it is.
        val groupIndex = visibleGroups.indexOf(selectedGroup)
        if (groupIndex >= 0) {
            groupListState.scrollToItem(groupIndex)
        }
        if (channels.isNotEmpty()) {
            // The channel list always returns to its first row, which is the row that holds
            // channelListFocus.
            channelListState.scrollToItem(0)
        }
        // Focus is moved only in the two-pane layout and only on TV. It goes to
        // the first channel, or to the group list when the selected group has no channels.
        if (!isPortrait && isTv) {
            if (channels.isNotEmpty()) channelListFocus.requestFocus() else groupListFocus.requestFocus()
        }
    }

    // Header, error line and optional EPG line stack at the top, and the box below takes the
    // remaining height through weight.
    Column(modifier = Modifier.fillMaxSize().background(AppColors.Background)) {
        sectionHeader("Live TV")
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
            // The spinner replaces the lists only while loading with no channels yet. A reload
            // that starts with channels already present keeps the lists on screen.
            if (isLoading && channelCount == 0) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            } else if (visibleGroups.isNotEmpty() && channelCount != 0) {
                if (isPortrait) {
                    // Arguments follow CompactChannelBrowser's parameter order. The group callback
                    // selects the group and opens the channel pane, and onNavigateBack becomes the
                    // channel pane's onBack.
                    CompactChannelBrowser(
                        panelOnRight,
                        visibleGroups,
                        selectedGroup,
                        showingChannels,
                        { group: String ->
                            selectedGroup = group
                            showingChannels = true
                        },
                        channels,
                        favorites,
                        { channel: ChannelItem -> viewModel.toggleFavorite(channel.id) },
                        viewModel,
                        playbackViewModel,
                        onNavigateBack,
                        isTv,
                    )
                } else {
                    // Two panes of equal weight: the group list on the left, and on the right a
                    // header row above the channels of the selected group.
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
                            // The scroll effect focuses groupListFocus on TV when the selected
                            // group has no channels.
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
                                                    // Only the row at focusedGroupIndex gets
                                                    // selectedGroupFocus, so that requester follows the
                                                    // chosen group.
                                                    Modifier.focusRequester(selectedGroupFocus)
                                                } else {
                                                    Modifier
                                                },
                                            )
                                            .clickable {
                                                // A click sets the focus index, groupToFocus and
                                                // selectedGroup together. It then resets the channel
                                                // list to the top in a coroutine, because
                                                // scrollToItem suspends.
                                                focusedGroupIndex = index
                                                groupToFocus = group
                                                selectedGroup = group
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
                                // Shows the selected group's name, or an empty label while no
                                // group is selected.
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
                                // Arguments follow NowPlayingButton's parameter order. The button
                                // draws nothing unless the TV and loaded-but-paused conditions
                                // inside NowPlayingButton hold.
                                NowPlayingButton(
                                    isTv,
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
                                // The first channel row holds channelListFocus, the target the
                                // scroll effect requests on TV. A tap calls playChannel(channel,
                                // true), and a long press opens the favorite dialog below.
                                itemsIndexed(channels) { index, channel ->
                                    Text(
                                        text = channel.name,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .then(
                                                if (index == 0) {
                                                    Modifier.focusRequester(channelListFocus)
                                                } else {
                                                    Modifier
                                                },
                                            )
                                            .combinedClickable(
                                                onClick = { playbackViewModel.playChannel(channel, true) },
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
                // Reached when loading has finished with no channels, or when every group was
                // filtered out, for example by a search that matches no group or channel.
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
    // A long press on a channel offers to add it to the favorites or to take it out.
    longPressedChannel?.let { channel ->
        val isFavorite = channel.id in favorites
        // isFavorite is read when the dialog composes, so the button label shows the state before
        // the toggle. Both buttons and an outside tap clear longPressedChannel, which closes the
        // dialog.
        AlertDialog(
            onDismissRequest = { longPressedChannel = null },
            title = { Text(channel.name) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.toggleFavorite(channel.id)
                    longPressedChannel = null
                }) { Text(if (isFavorite) "Remove from favorites" else "Add to favorites") }
            },
            dismissButton = { TextButton(onClick = { longPressedChannel = null }, content = ButtonContent.cancel) },
        )
    }
}

// Border color of the round logo in a list item
val LogoBorderColor = Color(0xFF14B8A6)

/**
 * Movie browser: a category column built from the registry's VOD groups merged with the saved
 * order, and beside it the titles of the selected category. Selected keys carry an "iptv:" prefix,
 * which is removed before registry lookups.
 */
@Composable
fun MoviesSection(
    viewModel: LibraryBrowseViewModel,
    playbackViewModel: PlaybackViewModel,
    onPlay: () -> Unit,
    onLeaveSection: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onRetryClick: () -> Unit,
    onBack: () -> Unit,
    isListFocused: Boolean,
    isTv: Boolean,
    isSelected: Boolean,
    autoFocus: Boolean,
) {
    // registryVersion and focusTrigger both collect viewModel.revision. The first keys the derived
    // lists and the second keys the auto-focus effect.
    val registryVersion by viewModel.revision.collectAsState()
    val loading by viewModel.channelsLoading.collectAsState()
    // Rebuilt on every recomposition from the registry count, for example "120 movies".
    val statusMessage = "${IptvChannelRegistry.vodItemCount()} movies"
    val loadError by viewModel.syncError.collectAsState()
    val channelCount by viewModel.channelCount.collectAsState()

    var selectedGroup by remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()
    // Passed to AnimatedPanelContent together with the lambda that flips it.
    var expanded by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val view = LocalView.current
    val focusTrigger by viewModel.revision.collectAsState()

    // Back leaves the section only while it is the selected one.
    BackHandler(enabled = isSelected) { onBack() }

    // Movie group order from the M3U registry, merged with the saved category order
    val vodCategoryOrder by viewModel.vodCategoryOrder.collectAsState()
    // Empty when the registry has no VOD groups, so a saved order alone never produces categories.
    // Otherwise mergeCategoryOrder combines the saved order with the registry order.
    val vodGroupsOrdered = remember(registryVersion, vodCategoryOrder) {
        val fromM3u = IptvChannelRegistry.vodGroupOrder()
        if (fromM3u.isEmpty()) {
            emptyList()
        } else {
            LibraryBrowseViewModel.mergeCategoryOrder(
                viewModel.vodCategoryOrder.value,
                fromM3u,
            )
        }
    }

    // Runs when the section becomes selected, when its category count changes or when the revision
    // changes, and acts only with autoFocus set.
    LaunchedEffect(isTv, isSelected, autoFocus, vodGroupsOrdered.size, focusTrigger) {
        if (isSelected && autoFocus && vodGroupsOrdered.isNotEmpty()) {
            // On TV the hosting Android view requests focus before the Compose requester does.
            if (isTv) view.requestFocus()
            // runCatching absorbs the exception that FocusRequester.requestFocus throws when no
            // composed node has attached the requester yet, for example before the first category
            // row exists.
            runCatching { focusRequester.requestFocus() }
        }
    }

    // VOD titles of the selected group
    val vodItems = remember(selectedGroup, registryVersion) {
        // Titles load only for "iptv:" keys. A null or any other selection gives an empty list.
        if (selectedGroup?.startsWith("iptv:") == true) {
            // Removing the prefix gives the registry group name, so "iptv:Action" becomes
            // "Action".
            val mgroup = selectedGroup!!.removePrefix("iptv:")
            IptvChannelRegistry.vodInGroupSorted(mgroup)
        } else emptyList()
    }
    val selectedGroupName = if (selectedGroup?.startsWith("iptv:") == true) {
        selectedGroup!!.removePrefix("iptv:")
    } else ""

    // The category column is wider on TV.
    val categoryWidth = if (isTv) 228.dp else 192.dp

    // With no categories while selected, control goes back through onLeaveSection. Otherwise the
    // first category is picked only when nothing is selected, and an existing selection is left
    // unchanged.
    LaunchedEffect(vodGroupsOrdered, isSelected) {
        if (isSelected && vodGroupsOrdered.isEmpty()) {
            onLeaveSection()
        } else if (selectedGroup == null && vodGroupsOrdered.isNotEmpty()) {
            selectedGroup = "iptv:${vodGroupsOrdered.first()}"
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PanelBackground),
    ) {
        sectionHeader(
            title = "Movies",
            trailing = {
                Text(
                    text = statusMessage,
                    style = MaterialTheme.typography.labelSmall,
                )
            },
            nonFocusable = isTv,
        )

        loadError?.let { error ->
            Text(
                text = error,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color(0xFFFFCDD2),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // The bar shows only on touch devices, while loading with no channels yet. A reload with
        // channels present shows no bar.
        if (!isTv && loading && channelCount == 0) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.primary,
            )
        }

        // The row below is the trailing content argument. listState belongs to the category list
        // and is shared with AnimatedPanelContent.
        AnimatedPanelContent(
            isTv,
            expanded,
            { expanded = !expanded },
            listState,
            Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                // Categories
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .width(categoryWidth)
                        .fillMaxHeight(),
                ) {
                    // Each category row selects its own key. On TV, focusing a row already selects
                    // it, so moving through the categories changes the titles on the right.
                    items(vodGroupsOrdered) { group ->
                        val groupKey = "iptv:$group"
                        // Only the row whose name equals the first category carries
                        // focusRequester, the target of the auto-focus effect.
                        MovieListItem(
                            title = group,
                            isSelected = selectedGroup == groupKey,
                            logoUrl = "",
                            onClick = { selectedGroup = groupKey },
                            height = 36.dp,
                            isTv = isTv,
                            onFocused = { selectedGroup = groupKey },
                            focusRequester = if (group == vodGroupsOrdered.first()) focusRequester else null,
                        )
                    }
                }

                // Titles of the selected category
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) {
                    Text(
                        text = selectedGroupName,
                        modifier = Modifier.padding(horizontal = 6.dp),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // A row plays its title, then calls onPlay.
                        items(vodItems) { movie -> val name = movie.name
                            // Titles are never marked selected and ignore focus. logoUrl is empty,
                            // so every row shows the logo placeholder.
                            MovieListItem(
                                title = name,
                                isSelected = false,
                                logoUrl = "",
                                onClick = { playbackViewModel.playChannel(movie, true); onPlay() },
                                height = 44.dp,
                                isTv = isTv,
                                onFocused = {},
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Row with a round logo and a title, highlighted on TV while focused. The interaction source goes
 * to clickable only on TV; on touch, clickable uses its own source, so isFocused stays false and
 * neither the focus effect nor the focus colour applies.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("MovieListItem")
fun MovieListItem(
    title: String,
    isSelected: Boolean,
    logoUrl: String,
    onClick: () -> Unit,
    height: Dp,
    isTv: Boolean,
    onFocused: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val view = LocalView.current

    // On TV, each gain of focus calls onFocused, plays the click sound and scrolls the row into
    // view. title is a key, so a reused row that gets a new title runs the effect again.
    LaunchedEffect(isFocused, isTv, title) {
        if (isTv && isFocused) {
            onFocused()
            view.playSoundEffect(SoundEffectConstants.CLICK)
            bringIntoViewRequester.bringIntoView()
        }
    }

    // The logo is the row height minus 10dp, kept within 22..36dp. A 36dp row gives 26dp, a 44dp
    // row gives 34dp, and a 50dp row gives 40dp, clamped to 36dp.
    val logoSize = (height - 10.dp).coerceIn(22.dp, 36.dp)
    // Focus takes priority over selection, so a selected category that also has focus on TV shows
    // FocusedColor.
    val background = if (isTv && isFocused) FocusedColor else if (isSelected) SelectedColor else Color.Transparent
    // focusRequester is placed before clickable in the chain, so it binds to the focus node that
    // clickable adds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .bringIntoViewRequester(bringIntoViewRequester)
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .then(
                if (isTv) {
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick,
                    )
                } else {
                    Modifier.clickable(onClick = onClick)
                },
            )
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(logoSize)
                .clip(CircleShape)
                .background(Color(0xFF1E1E1E))
                .border(1.5.dp, LogoBorderColor.copy(alpha = 0.9f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // An empty logoUrl makes channelLogo draw its placeholder. The circle shape matches
            // the clipped frame around it.
            channelLogo(logoUrl, Modifier.fillMaxSize(), CircleShape, true, ContentScale.Crop)
        }
        Spacer(modifier = Modifier.width(6.dp))
        // Taller rows use the larger title style
        val textStyle = if (height >= 38.dp) {
            // With the heights used in this file, 44dp title rows get titleSmall and 36dp category
            // rows get labelMedium.
            MaterialTheme.typography.titleSmall
        } else {
            MaterialTheme.typography.labelMedium
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = textStyle,
        )
    }
}

/**
 * Full-width card with a name and a one-line subtitle. A selected card gets a translucent accent
 * fill and an accent border, and a click plays the system click sound before calling onClick.
 */
@Composable
fun SeriesCard(
    seriesName: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val view = LocalView.current
    val interactionSource = remember { MutableInteractionSource() }
    // An Int argument to RoundedCornerShape is a percentage of the shorter side, not a size in dp.
    val shape = RoundedCornerShape(10)
    val baseColor = if (selected) {
        AccentOrange.copy(alpha = 0.2f)
    } else {
        Color(0xFF12161C).copy(alpha = 0.96f)
    }
    val borderColor = if (selected) {
        AccentOrange.copy(alpha = 0.9f)
    } else {
        SeriesCardBorderColor.copy(alpha = 0.55f)
    }
    val border = BorderStroke(1.5.dp, borderColor)
    val cardModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 3.dp)
    // The Surface overload that takes onClick makes the whole card clickable and focusable through
    // interactionSource.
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
 * Dialog listing the episodes of the series in title. onDismiss closes it, both from outside taps
 * and after an episode is picked.
 */
@Composable
fun SeriesGroupSection(
    title: String,
    subtitle: String,
    onDismiss: () -> Unit,
    viewModel: LibraryBrowseViewModel,
    playerState: PlaybackViewModel,
    onSelect: () -> Unit,
    wideMode: Boolean,
) {
    // Both states are keyed on title, so opening another series resets them to an empty, expanded
    // list before the effect below loads its episodes.
    var episodes by remember(title) { mutableStateOf(emptyList<ChannelItem>()) }
    var expandedGroup by remember(title) { mutableStateOf(true) }
    // Reloads the episodes whenever another series is opened.
    LaunchedEffect(title) {
        episodes = viewModel.loadSeriesEpisodes(title)
        // The list starts collapsed when no episodes came back, and the header click can still
        // open it.
        expandedGroup = episodes.isNotEmpty()
    }
    // Read on every recomposition, so the episode that is currently playing is marked.
    val currentMediaId = playerState.getCurrentChannelId()
    Dialog(onDismissRequest = onDismiss) {
        // The dialog takes 60% of the available width in wide mode and 90% otherwise.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (wideMode) 0.6f else 0.9f)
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
                    // A pick passes the whole loaded list and the chosen index to playQueue, then
                    // calls onSelect and then onDismiss, in that order.
                    itemsIndexed(episodes) { index, episode ->
                        SeriesCard(
                            seriesName = episode.name,
                            subtitle = "",
                            selected = episode.id == currentMediaId,
                            onClick = {
                                playerState.playQueue(episodes, index)
                                onSelect()
                                onDismiss()
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Series browser: a column of series categories and an adaptive grid of the series in the chosen
 * category. A card opens SeriesGroupSection with its episodes, and the screen offers
 * pull-to-refresh and focus restoration keyed on the revision.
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
    val dataVersion by viewModel.revision.collectAsState()
    val isLoading by viewModel.seriesLoading.collectAsState()
    // The summary text and loadedSeriesCount are both read from the registry on every
    // recomposition.
    val seriesSummary = "${IptvChannelRegistry.seriesItemCount()} series"
    val errorMessage by viewModel.syncError.collectAsState()
    val loadedSeriesCount = IptvChannelRegistry.seriesItemCount()
    // Selected group key, stored with the "iptv:" prefix.
    var selectedId by remember { mutableStateOf<String?>(null) }
    // Id and name of the series whose episode dialog is open. A null id means no dialog.
    var openSeriesId by remember { mutableStateOf<String?>(null) }
    var openSeriesName by remember { mutableStateOf("") }
    val pullToRefreshState = rememberPullToRefreshState()
    var isRefreshing by remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    val view = LocalView.current
    val focusRevision by viewModel.revision.collectAsState()
    // Back goes to onBack only while the screen is active.
    BackHandler(enabled = active) { onBack() }
    val seriesGroups by viewModel.seriesCategoryOrder.collectAsState()
    // Empty when the registry has no series groups. Otherwise the saved category order is merged
    // with the registry order.
    val seriesList = remember(dataVersion, seriesGroups) {
        val order = IptvChannelRegistry.seriesGroupOrder()
        if (order.isEmpty()) {
            emptyList<String>()
        } else {
            LibraryBrowseViewModel.mergeCategoryOrder(viewModel.seriesCategoryOrder.value, order)
        }
    }

    // view.post delays the focus request to a later pass of the main message queue, after the
    // category list has had a chance to attach requester. runCatching covers the case where it is
    // still not attached.
    LaunchedEffect(wideMode, active, restoreFocus, seriesList.size, focusRevision) {
        if (active && restoreFocus && seriesList.isNotEmpty()) {
            view.post { runCatching { requester.requestFocus() } }
        }
    }

    // Series of the selected group, as sorted by the registry. A missing key or a key without the
    // prefix yields none.
    val seriesInGroup = remember(selectedId, dataVersion) {
        if (selectedId?.startsWith("iptv:") == true) {
            IptvChannelRegistry.seriesInGroupSorted(selectedId!!.removePrefix("iptv:"))
        } else {
            emptyList<ChannelItem>()
        }
    }
    val selectedGroupName = if (selectedId?.startsWith("iptv:") == true) {
        selectedId!!.removePrefix("iptv:")
    } else {
        ""
    }
    // While inactive, the category column shrinks to the narrower rail width, and wide mode
    // enlarges both widths.
    val railWidth = if (wideMode) 132.dp else 104.dp
    val listWidth = if (wideMode) 228.dp else 192.dp
    // Minimum cell width of the adaptive grid. A 400dp grid fits three columns of about 133dp.
    val cardWidth = 124.dp

    // Picks the first category once the screen is active and data exist, and reports it through
    // onGroupSelected just as a tap would.
    LaunchedEffect(seriesList, active) {
        if (active && selectedId == null && seriesList.isNotEmpty()) {
            selectedId = "iptv:${seriesList.first()}"
            onGroupSelected()
        }
    }

    val openSeries = openSeriesId
    // Dialog opens its own window, so composing it before the column does not change the layout.
    if (openSeries != null) {
        SeriesGroupSection(
            title = openSeries,
            subtitle = openSeriesName,
            onDismiss = {
                openSeriesId = null
                openSeriesName = ""
            },
            viewModel = viewModel,
            playerState = playerState,
            onSelect = onPlay,
            wideMode = wideMode,
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ScreenBackground),
    ) {
        sectionHeader(
            title = "Series",
            trailing = {
                Text(
                    text = seriesSummary,
                    color = Color.White.copy(alpha = 0.72f),
                    style = MaterialTheme.typography.bodySmall,
                )
            },
            nonFocusable = wideMode,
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
        // The bar shows only in narrow mode, while series are loading and none are loaded yet.
        if (!wideMode && isLoading && loadedSeriesCount == 0) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // The refreshing flag is set before calling refresh and cleared by refresh's completion
        // callback.
        RefreshablePanel(
            wideMode = wideMode,
            isRefreshing = isRefreshing,
            onRefresh = {
                isRefreshing = true
                viewModel.refresh { isRefreshing = false }
            },
            state = pullToRefreshState,
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxWidth(),
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                // The category column carries requester, the target of the focus effect above.
                LazyColumn(
                    modifier = Modifier
                        .width(if (active) listWidth else railWidth)
                        .fillMaxHeight()
                        .focusRequester(requester),
                ) {
                    // Category keys get the "iptv:" prefix so that the lookups above accept them.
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
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(cardWidth),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) {
                    // A card is highlighted while its dialog is open. The Xtream series id keys the
                    // dialog's episode load and the series name is its header.
                    items(seriesInGroup) { series ->
                        SeriesCard(
                            seriesName = series.name,
                            subtitle = if (showSeriesSubtitle) selectedGroupName else seriesSummary,
                            selected = series.xtreamSeriesId == openSeriesId,
                            onClick = {
                                openSeriesId = series.xtreamSeriesId
                                openSeriesName = series.name
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sports channels matched by keywords, put in the view model's saved order and filtered by the
 * query. Reorder mode lets the user select one channel and move it with Up and Down, and the
 * edited order is saved on Done, on Back and when the composable leaves.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderSportsContent(
    viewModel: LibraryBrowseViewModel,
    playback: PlaybackViewModel,
    query: String,
    onBack: () -> Unit,
    isTv: Boolean,
) {
    val channels = IptvChannelRegistry.page(0, 1) // only its emptiness is read
    val sportsNames by viewModel.sportsChannelOrder.collectAsState()
    val keywords by viewModel.sportsKeywords.collectAsState()
    val loading by viewModel.channelsLoading.collectAsState()
    val error by viewModel.syncError.collectAsState()
    val channelCount by viewModel.channelCount.collectAsState()
    val pullState = rememberPullToRefreshState()

    var refreshing by remember { mutableStateOf(false) }
    var lastOpenedId by remember { mutableStateOf<String?>(null) }
    // While true, a row tap selects instead of playing and the rows follow order.
    var reordering by remember { mutableStateOf(false) }
    // Channel picked for moving while reordering. Tapping it a second time clears it.
    var selectedId by remember { mutableStateOf<String?>(null) }
    // Edited list of ids, empty until reorder mode starts.
    var order by remember { mutableStateOf<List<String>>(emptyList()) }

    // Moves the selected channel by [offset] positions inside the custom order.
    fun moveSelected(offset: Int) {
        // moveItemByOffset gets the id, the offset and the current order, and its result replaces
        // order, which rebuilds visible.
        val id = selectedId ?: return
        order = moveItemByOffset(id, offset, order)
    }

    val normalizedQuery = query.trim().lowercase()
    // Matched sports channels, rebuilt when the channel count or the keyword list changes.
    val sports = remember(channelCount, keywords) {
        IptvChannelRegistry.sportsChannels(keywords)
    }
    // sportsNames is only a key here, so saving a new order rebuilds this list.
    val ordered = remember(sports, sportsNames, channelCount) {
        viewModel.orderSportsChannels(sports)
    }
    // Entering reorder mode copies the current ids into order. The effect also reruns whenever
    // ordered changes during reordering, and order is then replaced with it again.
    LaunchedEffect(ordered, reordering) {
        if (reordering) {
            order = ordered.map { it.id }
        }
    }
    // With a query, both the name and the group are matched, so "sky" keeps a channel in group
    // "Sky Sports".
    val visible = remember(ordered, normalizedQuery, order, reordering) {
        // While reordering, the rows follow the order being edited.
        val ordered = if (reordering) LibraryBrowseViewModel.orderChannelsById(ordered, order) else ordered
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
        // This modifier sits on the LazyColumn, so it gets key events from the focused row that
        // the row did not consume. Only KeyDown counts, so one press moves one step, and returning
        // true stops Up and Down from also moving focus.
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

    // On TV the header button text is white; elsewhere the default button colours apply.
    val headerButtonColors = if (isTv) {
        ButtonDefaults.textButtonColors(contentColor = Color.White)
    } else {
        ButtonDefaults.textButtonColors()
    }

    // rememberUpdatedState lets the onDispose block, which is created once per viewModel, read the
    // latest order and count instead of the values from its first composition.
    val latestOrder by rememberUpdatedState(order)
    val latestCount by rememberUpdatedState(channelCount)
    DisposableEffect(viewModel) {
        onDispose {
            // Nothing is saved when no channels are loaded, or when reorder mode never started,
            // because order is still empty then.
            if (latestCount > 0 && latestOrder.isNotEmpty()) {
                viewModel.saveSportsOrder(latestOrder)
            }
        }
    }

    // Back during reordering saves as Done does. With no channels the save is skipped, but reorder
    // mode still ends.
    BackHandler(enabled = reordering) {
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
        sectionHeader(
            "Sports",
            trailing = {
                if (channelCount > 0) {
                    // Shown only when channels exist. It toggles reorder mode, and ending the mode
                    // saves the order and clears the selection.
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
        // On TV a hint line names where the keywords come from.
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
        // For example "12 sports / 340 total", where 12 counts the visible rows after the query.
        Text(
            if (channelCount > 0) "${visible.size} sports / $channelCount total" else "No channels",
            Modifier.padding(horizontal = 12.dp, vertical = 2.dp),
            color = GraySecondary,
            style = MaterialTheme.typography.labelSmall,
        )
        // Called with the default modifier. onBack runs after Now playing restarts the channel.
        NowPlayingButton(isTv, playback, viewModel, onBack)
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = {
                refreshing = true
                viewModel.refresh { refreshing = false }
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            state = pullState,
        ) {
            // "Loading…" shows while loading or while the registry's first page is empty.
            // Otherwise no channel matched the keywords or the query hid them all.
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
                    // Rows are keyed by channel id, so each row keeps its state when the order
                    // changes.
                    items(visible, key = { it.id }) { channel ->
                        val selected = reordering && selectedId == channel.id
                        TextButton(
                            onClick = {
                                if (reordering) {
                                    // In reorder mode a tap selects or deselects the channel.
                                    // Otherwise it records lastOpenedId, plays the channel and
                                    // leaves through onBack.
                                    selectedId = if (selected) null else channel.id
                                } else {
                                    lastOpenedId = channel.id
                                    playback.playChannel(channel, true)
                                    onBack()
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // The arrow prefix marks the row that Up and Down will move.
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
    // The same source goes to IconButton, so focused follows the button's real focus, and the
    // accent circle is drawn only on TV.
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
fun NowPlayingButton(
    isTv: Boolean,
    playback: PlaybackViewModel,
    viewModel: LibraryBrowseViewModel,
    onBack: () -> Unit,
    modifier: Modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
) {
    // Only offered on TV when a channel is loaded but not currently playing.
    if (!isTv || !playback.hasStreamUrl() || playback.isPlaying()) return
    // Nothing is drawn when the player has no channel id or the registry no longer holds that id.
    val channelId = playback.getCurrentChannelId() ?: return
    val channel = IptvChannelRegistry.byId(channelId) ?: return
    // A click records the channel as selected in the browse model, plays it, then calls onBack.
    TextButton(
        onClick = {
            viewModel.selectChannelId(channel.id)
            playback.playChannel(channel, true)
            onBack()
        },
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { contentDescription = "Now playing" },
    ) {
        Text("Now playing")
    }
}

/**
 * Favorites list: favorite ids resolved through the registry, placed by the saved favorite order,
 * filtered by the query and drawn with channelRow. Selection mode toggles channels by tap or
 * Enter, and a channel that needs an audio track choice opens a picker before playing.
 */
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
    val channelOrder by model.favoriteOrder.collectAsState()
    val playerMessage by model.syncError.collectAsState()
    val channelListRevision by model.revision.collectAsState()
    val pullState = rememberPullToRefreshState()
    // These are kept as State objects rather than delegated vars, so the lambdas below read .value
    // when they run.
    val isRefreshing = remember { mutableStateOf(false) }
    val trackPickerChannel = remember { mutableStateOf<ChannelItem?>(null) }
    val selectionMode = remember { mutableStateOf(false) }
    val focusedChannelId = remember { mutableStateOf<String?>(null) }
    val selectedIds = remember { mutableStateOf<List<String>>(emptyList()) }
    val normalizedQuery = query.trim().lowercase()
    // Ids the registry does not know are dropped, and the rest are sorted by name ignoring case,
    // so "abc" comes before "BBC".
    val favorites = remember(favoriteIds, channelListRevision) {
        favoriteIds.mapNotNull { id -> IptvChannelRegistry.byId(id) }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
    }
    val displayChannels = remember(favorites, channelOrder) {
        // The saved favorite order comes first; favorites missing from it follow alphabetically.
        // An empty order keeps the alphabetical sort.
        val order = channelOrder
        if (order.isEmpty()) favorites else LibraryBrowseViewModel.orderChannelsById(favorites, order)
    }
    // Copied to a plain value so it can key the effect below.
    val selectionActive = selectionMode.value
    // Drop selected ids that are no longer shown, or all of them once selection ends
    LaunchedEffect(displayChannels, selectionActive) {
        if (!selectionMode.value) {
            selectedIds.value = emptyList()
        } else {
            val ids = displayChannels.map { it.id }.toSet()
            selectedIds.value = selectedIds.value.filter { it in ids }
        }
    }
    val filtered = remember(displayChannels, normalizedQuery) {
        if (!normalizedQuery.isBlank()) {
            displayChannels.filter {
                it.name.lowercase().contains(normalizedQuery) || it.group.lowercase().contains(normalizedQuery)
            }
        } else {
            displayChannels
        }
    }
    // Emptiness is judged on the saved ids. Favorites that are saved but missing from the playlist
    // therefore show the no-match message instead of the empty-state text.
    val empty = favoriteIds.isEmpty()

    // While selecting, Enter toggles the focused channel in the selection
    val keyModifier: Modifier = if (selectionMode.value && focusedChannelId.value != null) {
        // onPreviewKeyEvent sees Enter before the focused row does, and only a KeyUp Enter is
        // consumed. For example, with selection [a] and b focused, Enter gives [a, b], and a
        // second Enter gives [a].
        Modifier.onPreviewKeyEvent { event ->
            val id = focusedChannelId.value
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

    // showHeader also switches the header button text to white.
    val headerButtonColors = if (showHeader) {
        ButtonDefaults.textButtonColors(contentColor = Color.White)
    } else {
        ButtonDefaults.textButtonColors()
    }

    val latestSelection = rememberUpdatedState(selectedIds.value)
    DisposableEffect(model) {
        onDispose { }
    }

    // Back ends selection mode and clears both the selection and the tracked focused id.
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
                    // Offered only when favorites exist, and Done does the same as Back.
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
            // For example "4 of 6 favorite(s) in playlist": rows visible after the query against
            // all saved ids.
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
        // showHeader fills NowPlayingButton's isTv parameter, so the button can only appear while
        // the header is shown.
        NowPlayingButton(showHeader, playbackModel, model, onOpenEpg)
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                model.refresh { isRefreshing.value = false }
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
                    // Rows are keyed by id and rowIndex starts at 1. onToggleMultiSelect also
                    // turns selection mode on, so the first toggle starts selecting.
                    itemsIndexed(filtered, key = { _, channel -> channel.id }) { index, channel ->
                        channelRow(
                            channel = channel,
                            model = model,
                            playbackModel = playbackModel,
                            rowIndex = index + 1,
                            onPlayRequest = { ch ->
                                if (shouldPromptAudioTrack(ch)) {
                                    // Channels that shouldPromptAudioTrack accepts open the picker
                                    // instead of playing at once.
                                    trackPickerChannel.value = ch
                                } else {
                                    playbackModel.playChannel(ch, true)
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

            // The picker works on the pending channel. Playing from it uses the chosen url and
            // clears the pending channel, and dismissing it clears the channel too.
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

/**
 * Header row with a title chip on the left and optional trailing content on the right. With
 * nonFocusable set, canFocus = false goes into the row's focus properties.
 */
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

/**
 * Used by drawChannelItem as the border colour of items that are not focused.
 */
val baseColor = Color(0xFF1A1A1A)

/**
 * Renders the channels as a grid with [columns] columns when it is positive, otherwise as a vertical list.
 */
@Composable
fun drawItemList(
    channels: List<String>,
    title: String,
    onItemClick: (Int) -> Unit,
    showLabel: Boolean,
    modifier: Modifier,
    columns: Int,
    focusRequester: FocusRequester
) {
    // Gap between grid cells in both directions.
    val spacing = 4.dp

    if (columns > 0) {
        BoxWithConstraints(modifier = modifier.fillMaxSize()) {
            // Cell width after subtracting the gaps, passed on as the item height so cells come
            // out square. A 400dp width with 3 columns gives (400 - 8) / 3 ≈ 130.7dp.
            val itemWidth = (maxWidth - spacing * (columns - 1)) / columns
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalArrangement = Arrangement.spacedBy(spacing)
            ) {
                itemsIndexed(channels) { currentIndex, group ->
                    val isActive = group == title
                    // The item whose name equals title carries focusRequester. showLabel is passed
                    // as isTvMode, and no logo URL is given, so each cell shows the TV icon.
                    Box(modifier = if (isActive) Modifier.focusRequester(focusRequester) else Modifier) {
                        drawChannelItem(
                            name = group,
                            logoUrl = null,
                            onClick = { onItemClick(currentIndex) },
                            isTvMode = showLabel,
                            itemHeight = itemWidth
                        )
                    }
                }
            }
        }
    } else {
        LazyColumn(
            modifier = modifier.then(if (showLabel) Modifier.focusGroup() else Modifier),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Keys combine index and name, so repeated names still get distinct keys.
            items(channels.size, key = { itemIndex -> "$itemIndex-${channels[itemIndex]}" }) { itemIndex ->
                val channelName = channels[itemIndex]
                val isActive = channelName == title
                Box(modifier = if (isActive) Modifier.focusRequester(focusRequester) else Modifier) {
                    drawChannelItem(
                        name = channelName,
                        logoUrl = null,
                        onClick = { onItemClick(itemIndex) },
                        isTvMode = showLabel
                    )
                }
            }
        }
    }
}

/**
 * Bordered card with a logo area above the name, whose border turns accent while focused in TV
 * mode. Input comes from one of three modifiers: tap and long press on touch, focusable plus
 * clickable on TV, or a plain click.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("LongParameterList")
@Composable
@JvmName("drawChannelItem")
fun drawChannelItem(
    name: String,
    logoUrl: String?,
    onClick: () -> Unit,
    isTvMode: Boolean,
    longPressEnabled: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    itemHeight: Dp? = null
) {
    // The same source is given to focusable and clickable, so isFocused follows the real focus
    // state in TV mode.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val view = LocalView.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Em modo TV, o item focado é trazido para a área visível
    LaunchedEffect(isFocused, isTvMode) {
        if (isTvMode && isFocused) {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            bringIntoViewRequester.bringIntoView()
        }
    }

    val context = LocalContext.current
    // This colour is drawn as the card border; the name text below always stays white.
    val labelColor = if (isTvMode && isFocused) AccentOrange else baseColor.copy(alpha = 0.88f)

    // pointerInput restarts its detector when this key changes, so a new name or logo makes it use
    // the callbacks from the new composition.
    val gestureKey = "$name|${logoUrl ?: ""}"
    // Long press is wired only on touch. In TV mode onLongClick is never used.
    val inputModifier = if (longPressEnabled && onLongClick != null && !isTvMode) {
        Modifier.pointerInput(gestureKey) {
            detectTapGestures(onLongPress = { onLongClick() }, onTap = { onClick() })
        }
    } else if (isTvMode) {
        Modifier
            .focusable(enabled = true, interactionSource = interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    } else {
        Modifier.clickable(onClick = onClick)
    }

    // Estrutura do Item
    val isCompact = itemHeight != null
    val cornerRadius = 10.dp
    // Height is fixed before padding is applied, so the padding takes space inside itemHeight
    // instead of adding to it.
    val itemModifier = (if (itemHeight != null) Modifier.height(itemHeight) else Modifier)
        .padding(if (isCompact) 2.dp else 4.dp)
        .fillMaxWidth()
        .bringIntoViewRequester(bringIntoViewRequester)
        .clip(RoundedCornerShape(cornerRadius))
        .border(1.5.dp, labelColor, RoundedCornerShape(cornerRadius))
        .background(Color.Black.copy(alpha = 0.4f), RectangleShape)
        .then(inputModifier)

    // In compact mode the logo box takes whatever height the name leaves. Otherwise its height is
    // width / 0.72, so a 100dp-wide item gets a logo about 139dp tall.
    Column(modifier = itemModifier) {
        // Logo do Canal
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isCompact) Modifier.weight(1f) else Modifier.aspectRatio(0.72f))
                .background(Color(0xFF2C2C2C), RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null or blank URL shows a dimmed TV icon instead of loading an image.
            if (!logoUrl.isNullOrBlank()) {
                // Coil loads the logo with a 100ms crossfade.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(logoUrl).crossfade(100).build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                Icon(
                    imageVector = Icons.Filled.Tv,
                    contentDescription = null,
                    modifier = Modifier.size(if (isCompact) 22.dp else 40.dp),
                    tint = Color.White.copy(alpha = 0.35f)
                )
            }
        }

        // Nome do Canal
        Text(
            text = name,
            modifier = Modifier.padding(
                horizontal = if (isCompact) 4.dp else 6.dp,
                vertical = if (isCompact) 2.dp else 6.dp
            ),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isCompact) 1 else 2,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Groups the flag accessors, the page sync routine and two composables: a status card and the list
 * editor.
 */
object ChannelComponents {
    /** For the Java callers that read it as ChannelComponents.DEFAULT_PAGE_SIZE. */
    @JvmField
    val DEFAULT_PAGE_SIZE: Int = app.iptv.ui.DEFAULT_PAGE_SIZE

    fun readFlag(state: MutableState<Boolean>): Boolean {
        return state.value
    }

    @JvmStatic
    fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Has the same effect as writeFlag.
     */
    @JvmStatic
    fun updateFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Moves the browser onto a page and hands focus back from the player panel. The page comes
     * from sectionRequest, then selectedTabIndex, then the current pageState; for example,
     * sectionRequest 9 with selectedTabIndex 2 gives page 2, and with both null pageState is kept.
     */
    fun syncPageSelection(
        browseViewModel: LibraryBrowseViewModel,
        playbackViewModel: PlaybackViewModel,
        syncRequest: SyncRequest?,
        started: MutableState<Boolean>,
        pageState: MutableIntState,
        selectedPage: MutableState<Int>,
        flagState: MutableState<Boolean>
    ) {
        // started is set first, before any of the checks below.
        started.value = true
        // Only page indices 0..6 are accepted; anything else falls through to the next source.
        var pendingPage = browseViewModel.sectionRequest.value
        if (pendingPage == null || pendingPage < 0 || pendingPage >= 7) {
            pendingPage = null
        }
        var savedPage: Int? = browseViewModel.selectedTabIndex.value
        if (savedPage == null || savedPage < 0 || savedPage >= 7) {
            savedPage = null
        }
        val page = pendingPage ?: savedPage ?: pageState.intValue
        // The int state and the selected-page state both receive the same page.
        pageState.intValue = page
        selectedPage.value = page
        updateFlag(flagState, false)
        // Only a panel that is both open and focused is closed, and focus then moves back to the
        // content.
        if (playbackViewModel.isPanelOpen() && playbackViewModel.isPanelFocused()) {
            playbackViewModel.setPanelOpen(false)
            playbackViewModel.setPanelFocused(false)
            playbackViewModel.setContentFocused(true)
        }
        if (syncRequest != null) {
            // The host layout is held through a weak reference, so a layout that is already gone
            // is skipped instead of posted to.
            val hostRef = syncRequest.hostRef as WeakReference<*>?
            if (hostRef != null) {
                val layout = hostRef.get() as PlayerChromeHostLayout?
                if (layout != null) {
                    // View.post queues the task to run later on the layout's UI thread.
                    layout.post(PlayerControlsTask(layout, 3))
                }
            }
        }
        // The revision bump is the last step. The screens in this file key their scroll and focus
        // effects on viewModel.revision.
        browseViewModel.bumpRevision()
    }

    /**
     * Full-width card with a text and an optional check mark. playSound turns on the TV behaviour:
     * click sound, scroll into view and focus colour.
     */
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
        // Keyed on text, so a card reused for another text starts with a fresh source and focus
        // state.
        val interactionSource = remember(text) { MutableInteractionSource() }
        val isFocused = interactionSource.collectIsFocusedAsState()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val view = LocalView.current
        LaunchedEffect(isFocused.value, playSound) {
            if (playSound && isFocused.value) {
                view.playSoundEffect(SoundEffectConstants.CLICK)
                bringIntoViewRequester.bringIntoView()
            }
        }
        // Colour priority is focused with playSound first, then highlighted, then the plain card
        // colour.
        Surface(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth()
                .then(modifier)
                .bringIntoViewRequester(bringIntoViewRequester),
            shape = RoundedCornerShape(10),
            color =
            when {
                playSound && isFocused.value -> AppColors.FocusedCard
                highlighted -> AppColors.HighlightedCard
                else -> AppColors.CardBackground
            },
            border = BorderStroke(1.5f.dp, PanelBorderColor.copy(alpha = 0.95f)),
            interactionSource = interactionSource
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = text, modifier = Modifier.weight(1f))
                if (checked) {
                    // onCheckedChange is null, so the checkbox only shows the state and clicks go
                    // to the card.
                    Checkbox(checked = true, onCheckedChange = null)
                }
            }
        }
    }

// Settings section that lays out the editable live group, channel and sports lists and their status messages.

    @Composable
    fun editLists(viewModel: LibraryBrowseViewModel, focusMode: Boolean) {
        // Tab index: 0 is live groups, 1 is the channels of one group, 2 is sports.
        var listTabIndex by remember { mutableIntStateOf(0) }
        var editMode by remember { mutableStateOf(false) }
        val groups by viewModel.bouquetOrder.collectAsStateWithLifecycle()
        val channelOrderByGroup by viewModel.liveChannelOrders.collectAsStateWithLifecycle()
        // Ids of the sports channels that the keywords match, rebuilt on every recomposition.
        val sportsChannels = IptvChannelRegistry.sportsChannels(viewModel.sportsKeywords.collectAsStateWithLifecycle().value).map { it.id }
        val sportsOrder by viewModel.sportsChannelOrder.collectAsStateWithLifecycle()
        val channelCount by viewModel.channelCount.collectAsStateWithLifecycle()
        val listScroll = rememberScrollState()
        // Working copies changed while editMode is on. They reach the view model only when saved.
        var groupsEdit by remember { mutableStateOf(emptyList<String>()) }
        var sportsEdit by remember { mutableStateOf(emptyList<String>()) }
        var selectedGroup by remember { mutableStateOf<String?>(null) }
        var channelsEdit by remember { mutableStateOf(emptyList<String>()) }
        // Item currently lifted for moving, or null when nothing is lifted.
        var liftedKey by remember { mutableStateOf<String?>(null) }
        // Tab whose saved group order was last copied into groupsEdit. Starting at -1 makes the
        // first sync always copy.
        var lastSyncedTab by remember { mutableIntStateOf(-1) }

        LaunchedEffect(listTabIndex) {
            liftedKey = null
        }

        // While an item is lifted, Up/Down move it inside the list of the current tab.
        val keyModifier = if (editMode && liftedKey != null) {
            Modifier.onPreviewKeyEvent { event ->
                val key = liftedKey
                if (key == null || event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                val delta = when (event.key) {
                    Key.DirectionUp -> -1
                    Key.DirectionDown -> 1
                    else -> return@onPreviewKeyEvent false
                }
                // Moves key one step. With [A, B, C], lifting B and pressing Up gives [B, A, C],
                // while A with Up leaves the list unchanged because index -1 is outside it. Up and
                // Down are consumed either way.
                val move = { list: List<String> ->
                    val from = list.indexOf(key)
                    val to = from + delta
                    if (from < 0 || to !in list.indices) {
                        list
                    } else {
                        list.toMutableList().apply { add(to, removeAt(from)) }
                    }
                }
                // Only the list of the current tab changes.
                when (listTabIndex) {
                    0 -> groupsEdit = move(groupsEdit)
                    1 -> channelsEdit = move(channelsEdit)
                    2 -> sportsEdit = move(sportsEdit)
                }
                true
            }
        } else {
            Modifier
        }

        LaunchedEffect(listTabIndex, groups) {
            // groupsEdit is reloaded on a tab change or when it is empty. A new emission of groups
            // while staying on the same tab keeps the user's edits.
            if (listTabIndex != lastSyncedTab || groupsEdit.isEmpty()) {
                groupsEdit = groups
            }
            lastSyncedTab = listTabIndex
        }

        // Same rule as the live screen: groups that have channels, or the registry's full group
        // order when none qualify.
        val liveGroups = remember(groups, channelCount) {
            groups
                .filter { IptvChannelRegistry.channelsInCategory(it, 1).isNotEmpty() }
                .ifEmpty { IptvChannelRegistry.currentGroupOrder() }
        }

        LaunchedEffect(liveGroups, channelCount, listTabIndex) {
            // On the channels tab, a missing or vanished group is replaced by the first live group
            // and the old channel edits are dropped.
            if (listTabIndex == 1 && (selectedGroup == null || selectedGroup !in liveGroups)) {
                selectedGroup = liveGroups.firstOrNull()
                channelsEdit = emptyList()
            }
        }

        LaunchedEffect(selectedGroup, channelOrderByGroup, listTabIndex, channelCount) {
            val group = selectedGroup
            if (listTabIndex == 1 && group != null) {
                // channelsEdit takes the saved order for the group straight from
                // liveChannelOrders, so a group with no saved order shows an empty list.
                channelsEdit = viewModel.liveChannelOrders.value[group].orEmpty()
            }
        }

        // Changing the group or the tab also drops any lifted item.
        LaunchedEffect(selectedGroup, listTabIndex) {
            liftedKey = null
        }

        LaunchedEffect(sportsChannels, sportsOrder, channelCount, listTabIndex) {
            if (listTabIndex == 2) {
                // With no channels the sports list is empty. Otherwise it uses the saved order, or
                // the matched ids when no order is saved.
                sportsEdit = if (channelCount == 0) {
                    emptyList()
                } else {
                    sportsOrder.ifEmpty { sportsChannels }
                }
            }
        }

        val focusRequester = remember { FocusRequester() }

        // In focus mode, the first chip, which carries focusRequester, is focused whenever the tab
        // or the edit mode changes.
        LaunchedEffect(focusMode, listTabIndex, editMode) {
            if (focusMode) {
                focusRequester.requestFocus()
            }
        }

        // Focus mode gives the Edit button a yellow container.
        val editButtonColors = if (focusMode) {
            ButtonDefaults.buttonColors(containerColor = Color.Yellow)
        } else {
            ButtonDefaults.buttonColors()
        }

        // Latest values for the onDispose block below, which is created once per viewModel.
        val latestGroupsEdit by rememberUpdatedState(groupsEdit)
        val latestGroups by rememberUpdatedState(groups)
        val latestSelectedGroup by rememberUpdatedState(selectedGroup)
        val latestChannelsEdit by rememberUpdatedState(channelsEdit)
        val latestSportsEdit by rememberUpdatedState(sportsEdit)
        val latestChannelCount by rememberUpdatedState(channelCount)

        DisposableEffect(viewModel) {
            onDispose {
                // Leaving saves all three lists when channels exist, not only the current tab. An
                // empty group edit falls back to the saved groups, and an empty sports edit is not
                // saved.
                if (latestChannelCount > 0) {
                    viewModel.updateLiveGroupOrder(latestGroupsEdit.ifEmpty { latestGroups })
                    latestSelectedGroup?.let { viewModel.saveChannelOrder(it, latestChannelsEdit) }
                    if (latestSportsEdit.isNotEmpty()) viewModel.saveSportsOrder(latestSportsEdit)
                }
            }
        }

        BackHandler(enabled = editMode) {
            // The first Back drops a lifted item, and a second Back saves the current tab and
            // locks the lists.
            if (liftedKey != null) {
                liftedKey = null
            } else {
                when (listTabIndex) {
                    0 -> viewModel.updateLiveGroupOrder(groupsEdit.ifEmpty { groups })
                    1 -> selectedGroup?.let { viewModel.saveChannelOrder(it, channelsEdit) }
                    2 -> viewModel.saveSportsOrder(sportsEdit)
                }
                editMode = false
            }
        }

        Column(
            Modifier
                .fillMaxSize()
                .then(if (focusMode) Modifier.focusGroup() else Modifier)
                .background(ScreenBackground),
        ) {
            sectionHeader(
                title = "Edit lists",
                trailing = {
                    Button(
                        onClick = {
                            if (editMode) {
                                // Done saves the current tab's list and drops the lift before
                                // editMode flips.
                                when (listTabIndex) {
                                    0 -> viewModel.updateLiveGroupOrder(groupsEdit.ifEmpty { groups })
                                    1 -> selectedGroup?.let { viewModel.saveChannelOrder(it, channelsEdit) }
                                    2 -> viewModel.saveSportsOrder(sportsEdit)
                                }
                                liftedKey = null
                            }
                            editMode = !editMode
                        },
                        colors = editButtonColors,
                    ) {
                        Text(if (editMode) "Done" else "Edit")
                    }
                },
            )

            if (focusMode) {
                Text(
                    "Lists start locked. Tap Edit to reorder live groups, channels per group, or sports. Tap Done to save and lock. " +
                        "TV: green focus when editing; long-press or OK to lift, Up/Down to move, OK or Back to place. While editing channels, use Done to switch group.",
                    modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 6.dp),
                    color = SecondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(listScroll)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // When editing, each chip saves and locks the current tab before switching. Only
                // this first chip carries the focus requester.
                FilterChip(
                    selected = listTabIndex == 0,
                    onClick = {
                        if (editMode) {
                            when (listTabIndex) {
                                0 -> viewModel.updateLiveGroupOrder(groupsEdit.ifEmpty { groups })
                                1 -> selectedGroup?.let { viewModel.saveChannelOrder(it, channelsEdit) }
                                2 -> viewModel.saveSportsOrder(sportsEdit)
                            }
                            editMode = false
                        }
                        liftedKey = null
                        listTabIndex = 0
                    },
                    label = { Text("Live groups") },
                    modifier = if (focusMode) Modifier.focusRequester(focusRequester) else Modifier,
                )
                FilterChip(
                    selected = listTabIndex == 1,
                    onClick = {
                        if (editMode) {
                            when (listTabIndex) {
                                0 -> viewModel.updateLiveGroupOrder(groupsEdit.ifEmpty { groups })
                                1 -> selectedGroup?.let { viewModel.saveChannelOrder(it, channelsEdit) }
                                2 -> viewModel.saveSportsOrder(sportsEdit)
                            }
                            editMode = false
                        }
                        liftedKey = null
                        listTabIndex = 1
                    },
                    label = { Text("Channels") },
                )
                FilterChip(
                    selected = listTabIndex == 2,
                    onClick = {
                        if (editMode) {
                            when (listTabIndex) {
                                0 -> viewModel.updateLiveGroupOrder(groupsEdit.ifEmpty { groups })
                                1 -> selectedGroup?.let { viewModel.saveChannelOrder(it, channelsEdit) }
                                2 -> viewModel.saveSportsOrder(sportsEdit)
                            }
                            editMode = false
                        }
                        liftedKey = null
                        listTabIndex = 2
                    },
                    label = { Text("Sports") },
                )
            }

            when (listTabIndex) {
                0 -> {
                    // The empty message needs both an empty edit list and no channels.
                    if (groupsEdit.isEmpty() && channelCount == 0) {
                        Box(
                            Modifier.weight(1f).fillMaxWidth().padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "No playlist loaded. Add a server and update IPTV.",
                                color = MessageColor.copy(alpha = 0.9f),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    } else {
                        LazyColumn(
                            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 8.dp).then(keyModifier),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            // The keys are the strings themselves, and LazyColumn requires them to
                            // be unique within the list.
                            items(groupsEdit, key = { it }) { item ->
                                val lifted = item == liftedKey
                                Text(
                                    item,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(enabled = editMode) { liftedKey = if (lifted) null else item },
                                    color = if (lifted) Color.Yellow else Color.Unspecified,
                                )
                            }
                        }
                    }
                }
                1 -> {
                    if (liveGroups.isEmpty()) {
                        Box(
                            Modifier.weight(1f).fillMaxWidth().padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "No live groups available.",
                                color = MessageColor.copy(alpha = 0.9f),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    } else {
                        // On TV the group column stays fixed while channels are being edited.
                        val groupsLocked = focusMode && editMode
                        // keyModifier wraps both columns, so Up and Down move the lifted channel
                        // whichever column has focus.
                        Row(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 8.dp).then(keyModifier)) {
                            LazyColumn(
                                Modifier
                                    .width(200.dp)
                                    .fillMaxHeight()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.Black.copy(alpha = 0.28f))
                                    .padding(4.dp),
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                            ) {
                                // Tapping a group selects it unless the groups are locked, and the
                                // channel effects above then load its saved order.
                                items(liveGroups, key = { it }) { group ->
                                    Text(
                                        group,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable(enabled = !groupsLocked) { selectedGroup = group },
                                        color = if (group == selectedGroup) Color.Yellow else Color.Unspecified,
                                    )
                                }
                            }
                            LazyColumn(
                                Modifier.weight(1f).fillMaxHeight().padding(start = 8.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                // In edit mode, a tap lifts an item and a second tap places it.
                                // The lifted item is drawn in yellow.
                                items(channelsEdit, key = { it }) { item ->
                                    val lifted = item == liftedKey
                                    Text(
                                        item,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable(enabled = editMode) { liftedKey = if (lifted) null else item },
                                        color = if (lifted) Color.Yellow else Color.Unspecified,
                                    )
                                }
                            }
                        }
                    }
                }
                2 -> {
                    // The first message needs no channels at all. The second means channels exist
                    // but the sports list is still empty.
                    if (sportsEdit.isEmpty() && channelCount == 0) {
                        Box(
                            Modifier.weight(1f).fillMaxWidth().padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "No playlist loaded. Add a server and update IPTV.",
                                color = MessageColor.copy(alpha = 0.9f),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    } else if (sportsEdit.isEmpty()) {
                        Box(
                            Modifier.weight(1f).fillMaxWidth().padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "No sports channels matched yet. Open Sports after the playlist loads.",
                                color = MessageColor.copy(alpha = 0.9f),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    } else {
                        LazyColumn(
                            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 8.dp).then(keyModifier),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            items(sportsEdit, key = { it }) { item ->
                                val lifted = item == liftedKey
                                Text(
                                    item,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(enabled = editMode) { liftedKey = if (lifted) null else item },
                                    color = if (lifted) Color.Yellow else Color.Unspecified,
                                )
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}

// Persists the order for the current reorder mode: 0 = all channels, 1 = one group, 2 = custom list.
fun saveReorder(
    viewModel: ChannelsViewModel,
    reorderMode: MutableIntState,
    movedIds: MutableState<List<String>>,
    channelIds: State<List<String>>,
    selectedGroup: MutableState<String?>,
    groupOrderIds: MutableState<List<String>>,
    listOrderIds: MutableState<List<String>>,
    listCount: State<Int>
) {
    // A mode other than 0, 1 or 2 saves nothing.
    when (reorderMode.intValue) {
        // Mode 0 saves only after something was moved, and what it saves is subtractStrings
        // applied to the full id list and movedIds.
        0 -> if (movedIds.value.isNotEmpty()) {
            viewModel.saveChannelOrder(subtractStrings(channelIds.value, movedIds.value))
        }
        1 -> {
            val group = selectedGroup.value
            // Mode 1 needs a selected group and a non-empty order.
            if (group != null && groupOrderIds.value.isNotEmpty()) {
                viewModel.saveGroupOrder(group, groupOrderIds.value)
            }
        }
        // Mode 2 needs a non-empty order and a positive list count.
        2 -> if (listOrderIds.value.isNotEmpty() && listCount.value > 0) {
            viewModel.saveListOrder(listOrderIds.value)
        }
    }
}

/**
 * Channel row with logo, name, group and an optional favorite button, sized by baseSize. Touch and
 * TV get different click handling, highlighting and accessibility labels.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("channelItemCard")
fun channelItemCard(
    channel: ChannelItem,
    onClick: () -> Unit,
    longPressEnabled: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    isFavorite: Boolean,
    onFavoriteClick: (() -> Unit)?,
    isTvMode: Boolean,
    showHighlight: Boolean,
    baseSize: Dp? = null,
    focusRequester: FocusRequester? = null
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val view = LocalView.current

    LaunchedEffect(isFocused, isTvMode) {
        // Scrolls only while the view is not in touch mode, so a touch that focuses the row does
        // not move the list.
        if (isTvMode && isFocused && !view.isInTouchMode) {
            bringIntoViewRequester.bringIntoView()
        }
    }

    // baseSize minus 10dp, kept within 18..38dp. For example, 36dp gives 26dp, 52dp gives 42dp
    // clamped to 38dp, and no baseSize gives 34dp.
    val logoSize = if (baseSize != null) (baseSize - 10.dp).coerceIn(18.dp, 38.dp) else 34.dp
    // Rows lower than 40dp use the compact layout, rows of 42dp and more the large one.
    val compact = baseSize != null && baseSize < 40.dp
    // A baseSize of 40dp or 41dp is neither compact nor large and uses the middle styles, as does
    // a null baseSize.
    val large = baseSize != null && baseSize >= 42.dp

    // Touch with long press uses a gesture detector, and TV with long press uses combinedClickable
    // on the shared source. TV without long press uses clickable on that source, and every other
    // case gets a plain click.
    val clickModifier = if (longPressEnabled && onLongClick != null && !isTvMode) {
        Modifier.pointerInput(channel.id) {
            detectTapGestures(
                onLongPress = { onLongClick() },
                onTap = { onClick() }
            )
        }
    } else if (longPressEnabled && onLongClick != null && isTvMode) {
        Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onLongClick = onLongClick,
            onClick = onClick
        )
    } else if (isTvMode) {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    } else {
        Modifier.clickable(onClick = onClick)
    }

    // TV shows focus and touch shows showHighlight, and the two are never combined.
    val backgroundColor = if (isTvMode && isFocused) {
        AppColors.FocusRing
    } else if (!isTvMode && showHighlight) {
        AppColors.Accent.copy(alpha = 0.28f)
    } else {
        Color.Transparent
    }

    // On TV the whole row is labelled with the channel name and the inner column's semantics are
    // cleared, so the name is announced once. On touch the column carries the label instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (baseSize != null) Modifier.height(baseSize) else Modifier)
            .bringIntoViewRequester(bringIntoViewRequester)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .then(
                if (!isTvMode && showHighlight) {
                    Modifier.border(1.dp, AppColors.Accent.copy(alpha = 0.85f), RoundedCornerShape(8.dp))
                } else {
                    Modifier
                }
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .then(clickModifier)
            .padding(horizontal = if (compact) 6.dp else 8.dp, vertical = if (compact) 2.dp else 4.dp)
            .then(if (isTvMode) Modifier.semantics { contentDescription = channel.name } else Modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        channelLogo(
            channel.logoUrl,
            Modifier.size(logoSize),
            RoundedCornerShape(6.dp),
            false,
            ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(if (compact) 6.dp else 8.dp))

        Column(
            modifier = Modifier
                .weight(1f)
                .then(
                    if (isTvMode) {
                        Modifier.clearAndSetSemantics { }
                    } else {
                        Modifier.semantics { contentDescription = channel.name }
                    }
                )
        ) {
            val nameStyle = if (compact) {
                MaterialTheme.typography.labelMedium
            } else if (large) {
                MaterialTheme.typography.titleSmall
            } else {
                MaterialTheme.typography.bodySmall
            }
            Text(
                text = channel.name,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (compact) 1 else 2,
                style = nameStyle
            )

            val groupStyle = if (compact) {
                MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp)
            } else if (large) {
                MaterialTheme.typography.labelMedium
            } else {
                MaterialTheme.typography.labelSmall
            }
            Text(
                text = channel.group,
                color = AppColors.TextSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = groupStyle
            )
        }

        if (onFavoriteClick != null) {
            // The favorite button exposes the channel name as its description and isFavorite as
            // its selected state.
            val favoriteSemantics = Modifier.semantics {
                contentDescription = channel.name
                selected = isFavorite
            }
            if (isTvMode) {
                HighlightIconButton(true, onFavoriteClick, Modifier.size(40.dp).then(favoriteSemantics), false) {
                    Icon(
                        imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = null
                    )
                }
            } else {
                // In compact rows the touch button shrinks to 30dp with an 18dp icon; otherwise it
                // is 36dp with a 24dp icon.
                IconButton(
                    onClick = onFavoriteClick,
                    modifier = Modifier.size(if (compact) 30.dp else 36.dp).then(favoriteSemantics)
                ) {
                    Icon(
                        imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = null,
                        modifier = Modifier.size(if (compact) 18.dp else 24.dp)
                    )
                }
            }
        }
    }
}

/**
 * Loads the logo through Coil, clipped to shape, and shows LogoFallback when the URL is blank or
 * the load fails.
 */
@Composable
fun channelLogo(
    logoUrl: String?,
    modifier: Modifier,
    shape: RoundedCornerShape,
    highlighted: Boolean,
    contentScale: ContentScale
) {
    val context = LocalContext.current

    if (!logoUrl.isNullOrBlank()) {
        // The error slot fills the clipped image area with the fallback.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(logoUrl)
                .crossfade(100)
                .build(),
            contentDescription = null,
            modifier = modifier.clip(shape),
            contentScale = contentScale,
            error = { LogoFallback(Modifier.fillMaxSize(), shape, highlighted) }
        )
    } else {
        // No logo: show the placeholder instead
        LogoFallback(modifier, shape, highlighted)
    }
}

val DEFAULT_PAGE_SIZE = 0
val liveMatchBorderColor = Color(0x444266FF)

/**
 * Card showing one match title. On TV it is focusable and fills with the accent colour while
 * focused.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun liveMatchItem(ui: LiveMatchUi, isTvMode: Boolean) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val view = LocalView.current
    LaunchedEffect(isFocused, isTvMode) {
        // Keep the focused card on screen while moving focus with a remote.
        if (isTvMode && isFocused && view.hasFocus()) {
            // view.hasFocus() is checked so the card scrolls into view only while the hosting view
            // holds focus.
            bringIntoViewRequester.bringIntoView()
        }
    }
    val background = if (isTvMode && isFocused) AppColors.Accent.copy(alpha = 0.92f) else Color.White.copy(alpha = 0.05f)
    // mergeDescendants makes the card a single accessibility node labelled with the title.
    Surface(
        modifier = Modifier.fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester)
            .then(if (isTvMode) Modifier.focusable(true, interactionSource) else Modifier)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .semantics(mergeDescendants = true) { contentDescription = ui.title },
        shape = RoundedCornerShape(12),
        color = background,
        border = BorderStroke(1.dp, liveMatchBorderColor.copy(alpha = 0.88f)),
    ) {
        Text(ui.title, modifier = Modifier.padding(12.dp))
    }
}

/**
 * Live scores list from the view model's match flows, with pull-to-refresh. The indicator follows
 * matchesLoading rather than a local flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun liveScoresSection(viewModel: LibraryBrowseViewModel, isTvMode: Boolean) {
    val scores by viewModel.matchesState.collectAsState()
    val refreshing by viewModel.matchesLoading.collectAsState()
    val error by viewModel.matchesErrorState.collectAsState()
    val pullState = rememberPullToRefreshState()
    Column(modifier = Modifier.fillMaxSize().background(AppColors.Background)) {
        sectionHeader("Live scores")
        Text("From your configured scores API (LIVE_SCORES_BASE_URL).", style = MaterialTheme.typography.bodySmall, color = AppColors.mutedText, modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp))
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = { viewModel.refreshLiveScores() },
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = pullState,
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The error line appears above the matches only while no refresh is running.
                error?.let { message ->
                    if (!refreshing) {
                        item { Text(message, color = AppColors.mutedText, modifier = Modifier.padding(12.dp)) }
                    }
                }
                items(scores) { match -> liveMatchItem(match, isTvMode) }
            }
        }
    }
}

/**
 * Compact layout: the group card and the animated channel pane share the row with equal weights,
 * in swapped order when swapPanes is set. The pane slides in from the right and out to the right,
 * or from and to the left when swapped; for example, a 360px pane starts at x = 360, or -360 when
 * swapped.
 */
@Composable
fun CompactChannelBrowser(swapPanes: Boolean, categories: List<String>, selectedId: String?, expanded: Boolean, onCategorySelected: (String) -> Unit, items: List<ChannelItem>, favoriteIds: Set<String>, onToggleFavorite: (ChannelItem) -> Unit, libraryViewModel: LibraryBrowseViewModel, playbackViewModel: PlaybackViewModel, onBack: () -> Unit, isTvMode: Boolean) {
    // The offset lambdas are remembered per swapPanes, so they keep the same identity across
    // recompositions.
    val enterOffsetX = remember(swapPanes) { { fullWidth: Int -> if (swapPanes) -fullWidth else fullWidth } }
    val enter = slideInHorizontally(initialOffsetX = enterOffsetX) + fadeIn()
    val exitOffsetX = remember(swapPanes) { { fullWidth: Int -> if (swapPanes) -fullWidth else fullWidth } }
    val exit = slideOutHorizontally(targetOffsetX = exitOffsetX) + fadeOut()
    // Passed as panelSize to both halves.
    val gap = 2.dp

    Row(modifier = Modifier.fillMaxSize()) {
        if (!swapPanes) {
            renderOverlayCard(gap, categories, selectedId, expanded, onCategorySelected, isTvMode, Modifier.weight(1f))
            showAnimatedOverlay(expanded, selectedId, enter, exit, gap, items, libraryViewModel, playbackViewModel, onBack, favoriteIds, onToggleFavorite, isTvMode, Modifier.weight(1f))
        } else {
            showAnimatedOverlay(expanded, selectedId, enter, exit, gap, items, libraryViewModel, playbackViewModel, onBack, favoriteIds, onToggleFavorite, isTvMode, Modifier.weight(1f))
            renderOverlayCard(gap, categories, selectedId, expanded, onCategorySelected, isTvMode, Modifier.weight(1f))
        }
    }
}
