package app.iptv.ui

import android.view.SoundEffectConstants
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.ui.theme.FocusedColor
import app.ui.theme.PanelBackground
import app.ui.theme.SelectedColor
import com.selsarel.player01.data.iptv.IptvChannelRegistry

// Border color of the round logo in a list item
val LogoBorderColor = Color(0xFF14B8A6)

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
    val registryVersion by viewModel.refreshCount.collectAsState()
    val loading by viewModel.channelsLoading.collectAsState()
    val statusMessage by viewModel.statusMessage.collectAsState()
    val loadError by viewModel.loadError.collectAsState()
    val channelCount by viewModel.channelCount.collectAsState()

    // Holds the prefixed key, such as "iptv:<group>", not the bare group name.
    var selectedGroup by remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()
    var expanded by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val view = LocalView.current
    val focusTrigger by viewModel.focusTrigger.collectAsState()

    // Back is consumed only while this section is selected.
    BackHandler(enabled = isSelected) { onBack() }

    // Movie group order from the M3U registry, merged with the saved category order
    val vodCategoryOrder by viewModel.vodCategoryOrder.collectAsState()
    // The key includes registryVersion and vodCategoryOrder, so the block reruns when either
    // changes, even though it reads vodCategoryOrderState directly. If the M3U registry has no VOD
    // groups, the list is empty and any saved order is ignored.
    val vodGroupsOrdered = remember(registryVersion, vodCategoryOrder) {
        val fromM3u = IptvChannelRegistry.vodGroupOrder()
        if (fromM3u.isEmpty()) {
            emptyList()
        } else {
            LibraryBrowseViewModel.mergeGroupOrder(
                viewModel.vodCategoryOrderState.value,
                fromM3u,
            )
        }
    }

    // Focus is requested again when focusTrigger changes, and also when the group count changes,
    // for example from 0 to n once loading finishes.
    LaunchedEffect(isTv, isSelected, autoFocus, vodGroupsOrdered.size, focusTrigger) {
        if (isSelected && autoFocus && vodGroupsOrdered.isNotEmpty()) {
            // On TV the host view takes focus first, so the Compose request below can land inside
            // it.
            if (isTv) view.requestFocus()
            // The requester is attached only to the first group's row. Requesting focus before
            // that row is composed throws, and runCatching ignores it.
            runCatching { focusRequester.requestFocus() }
        }
    }

    // VOD titles of the selected group
    val vodItems = remember(selectedGroup, registryVersion) {
        // Groups are held as "iptv:"-prefixed keys. A null key or one without the prefix gives an
        // empty title list.
        if (selectedGroup?.startsWith("iptv:") == true) {
            val mgroup = selectedGroup!!.removePrefix("iptv:")
            IptvChannelRegistry.vodInGroupSorted(mgroup)
        } else emptyList()
    }
    val selectedGroupName = if (selectedGroup?.startsWith("iptv:") == true) {
        selectedGroup!!.removePrefix("iptv:")
    } else ""

    // Only cardH is used below, as the width of the category column.
    val cardW = if (isTv) 132.dp else 104.dp
    val cardH = if (isTv) 228.dp else 192.dp
    val cardOverlaySize = 124.dp

    // A selected section with no movie groups hands control back with onLeaveSection. Otherwise
    // the first group is chosen only while nothing is selected, so a group the user picked is kept
    // when the list reloads.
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
        SectionHeader(
            title = "Movies",
            content = {
                Text(
                    text = statusMessage,
                    style = MaterialTheme.typography.labelSmall,
                )
            },
            isTv = isTv,
        )

        loadError?.let { error ->
            Text(
                text = error,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color(0xFFFFCDD2),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // The bar is shown only on touch devices, and only while nothing has loaded yet.
        if (!isTv && loading && channelCount == 0) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.primary,
            )
        }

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
                        .width(cardH)
                        .fillMaxHeight(),
                ) {
                    items(vodGroupsOrdered) { group ->
                        val groupKey = "iptv:$group"
                        // On TV, moving focus onto a row selects that group, so the titles pane
                        // follows the D-pad without a click.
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
                        // Only the second component of each entry is shown. Every row calls the
                        // same onPlay.
                        items(vodItems) { (_, name) ->
                            MovieListItem(
                                title = name,
                                isSelected = false,
                                logoUrl = "",
                                onClick = onPlay,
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

@OptIn(ExperimentalFoundationApi::class)
@Composable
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

    // Keyed on title, so a recycled row that gets a new title fires again if it is already
    // focused. This runs only on TV, where it selects, clicks and scrolls the row into view.
    LaunchedEffect(isFocused, isTv, title) {
        if (isTv && isFocused) {
            onFocused()
            view.playSoundEffect(SoundEffectConstants.CLICK)
            bringIntoViewRequester.bringIntoView()
        }
    }

    // Logo size is the row height minus 10dp, clamped to 22–36dp. A 36dp row gives 26dp, a 44dp
    // row gives 34dp, and a 20dp row is raised to 22dp.
    val logoSize = (height - 10.dp).coerceIn(22.dp, 36.dp)
    // On TV the focus color wins over the selection color. On touch devices isFocused stays false,
    // because the interaction source is attached only in the TV branch.
    val background = if (isTv && isFocused) FocusedColor else if (isSelected) SelectedColor else Color.Transparent
    // focusRequester comes before clickable in the chain, so it targets that clickable's focus
    // node.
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
                    // The shared interactionSource feeds isFocused. Ripple is off because the
                    // background color already marks focus.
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
            channelLogo(logoUrl, Modifier.fillMaxSize(), CircleShape, true, null)
        }
        Spacer(modifier = Modifier.width(6.dp))
        // Taller rows use the larger title style
        val textStyle = if (height >= 38.dp) {
            // Group rows are 36dp and use labelMedium. Title rows are 44dp and use titleSmall.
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
