package app.iptv.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.iptv.ui.theme.ScreenBackground
import app.iptv.ui.theme.SecondaryText
import app.library.LibraryBrowseViewModel
import com.selsarel.player01.data.iptv.IptvChannelRegistry

// Settings section that lays out the editable live group, channel and sports lists and their status messages.
internal object ChannelComponents {

    /**
     * Reorders live groups, channels per group and sports channels in local copies. Changes are
     * saved on Done, on a tab change in edit mode, on Back, and when the screen leaves
     * composition.
     */
    @Composable
    fun editLists(viewModel: LibraryBrowseViewModel, focusMode: Boolean) {
        // 0 = live groups, 1 = channels of the selected group, 2 = sports. Every branch on this
        // index uses the same mapping.
        var listTabIndex by remember { mutableIntStateOf(0) }
        var editMode by remember { mutableStateOf(false) }
        val groups by viewModel.groupOrder.collectAsStateWithLifecycle()
        val channelOrderByGroup by viewModel.channelOrderByGroup.collectAsStateWithLifecycle()
        val sportsChannels by viewModel.sportsChannels.collectAsStateWithLifecycle()
        val sportsOrder by viewModel.sportsOrder.collectAsStateWithLifecycle()
        val channelCount by viewModel.channelCount.collectAsStateWithLifecycle()
        val listScroll = rememberScrollState()
        var groupsEdit by remember { mutableStateOf(emptyList<String>()) }
        var sportsEdit by remember { mutableStateOf(emptyList<String>()) }
        var selectedGroup by remember { mutableStateOf<String?>(null) }
        var channelsEdit by remember { mutableStateOf(emptyList<String>()) }
        // Text of the item being moved, or null when nothing is lifted. Only one item can be
        // lifted at a time.
        var liftedKey by remember { mutableStateOf<String?>(null) }
        var lastSyncedTab by remember { mutableIntStateOf(-1) }

        // A lifted item belongs to one list, so it is dropped when the tab changes.
        LaunchedEffect(listTabIndex) {
            liftedKey = null
        }

        // While an item is lifted, Up/Down move it inside the list of the current tab.
        val keyModifier = if (editMode && liftedKey != null) {
            // The preview handler runs before the focused child sees the key, so Up/Down move the
            // item instead of focus. It is attached only while an item is lifted in edit mode.
            Modifier.onPreviewKeyEvent { event ->
                val key = liftedKey
                if (key == null || event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                val delta = when (event.key) {
                    Key.DirectionUp -> -1
                    Key.DirectionDown -> 1
                    else -> return@onPreviewKeyEvent false
                }
                val move = { list: List<String> ->
                    val from = list.indexOf(key)
                    val to = from + delta
                    if (from < 0 || to !in list.indices) {
                        // At either end, or when the lifted item is no longer in the list, the
                        // same list is returned and nothing moves.
                        list
                    } else {
                        // removeAt runs before add, so the item is taken out first and put back at
                        // the neighbouring index. For [A, B, C] with B lifted and Up pressed, from
                        // = 1 and to = 0, giving [B, A, C].
                        list.toMutableList().apply { add(to, removeAt(from)) }
                    }
                }
                when (listTabIndex) {
                    0 -> groupsEdit = move(groupsEdit)
                    1 -> channelsEdit = move(channelsEdit)
                    2 -> sportsEdit = move(sportsEdit)
                }
                // Up and Down are consumed even when the item is already at an edge, so focus
                // never leaves the list while an item is lifted. All other keys and key-up events
                // pass through.
                true
            }
        } else {
            Modifier
        }

        // Copies the group order into the editable list only on entering a tab or while the copy
        // is empty. A new emission of groups while staying on the tab keeps unsaved reordering.
        // lastSyncedTab starts at -1, so the first run always copies.
        LaunchedEffect(listTabIndex, groups) {
            if (listTabIndex != lastSyncedTab || groupsEdit.isEmpty()) {
                groupsEdit = groups
            }
            lastSyncedTab = listTabIndex
        }

        // Keeps only groups with at least one channel in category 1, and falls back to the
        // registry's current group order if none qualify. channelCount is a key because the
        // registry itself is not observed, so a reload with the same group names still recomputes.
        val liveGroups = remember(groups, channelCount) {
            groups
                .filter { IptvChannelRegistry.channelsInCategory(it, 1).isNotEmpty() }
                .ifEmpty { IptvChannelRegistry.currentGroupOrder() }
        }

        // On the Channels tab, picks the first live group when nothing is selected or the
        // selection has gone. Clearing channelsEdit keeps the old group's channels off screen
        // until the next effect loads the new ones. With no live groups the selection becomes
        // null.
        LaunchedEffect(liveGroups, channelCount, listTabIndex) {
            if (listTabIndex == 1 && (selectedGroup == null || selectedGroup !in liveGroups)) {
                selectedGroup = liveGroups.firstOrNull()
                channelsEdit = emptyList()
            }
        }

        LaunchedEffect(selectedGroup, channelOrderByGroup, listTabIndex, channelCount) {
            val group = selectedGroup
            if (listTabIndex == 1 && group != null) {
                // Reads the view model's current value, and a group with no stored order yields an
                // empty list. Each new emission of stored orders replaces the local list.
                channelsEdit = viewModel.channelOrderByGroup.value[group].orEmpty()
            }
        }

        // Also dropped when the selected group changes, since that replaces the channel list.
        LaunchedEffect(selectedGroup, listTabIndex) {
            liftedKey = null
        }

        LaunchedEffect(sportsChannels, sportsOrder, channelCount, listTabIndex) {
            if (listTabIndex == 2) {
                // With no channels the list is empty. Otherwise it shows the saved order, or the
                // sports channel list as given when no order is saved.
                sportsEdit = if (channelCount == 0) {
                    emptyList()
                } else {
                    sportsOrder.ifEmpty { viewModel.sportsChannels.value }
                }
            }
        }

        val focusRequester = remember { FocusRequester() }

        // Moves focus to the Live groups chip, the only holder of focusRequester, whenever the tab
        // or edit mode changes in focus mode.
        LaunchedEffect(focusMode, listTabIndex, editMode) {
            if (focusMode) {
                focusRequester.requestFocus()
            }
        }

        val editButtonColors = if (focusMode) {
            ButtonDefaults.buttonColors(containerColor = Color.Yellow)
        } else {
            ButtonDefaults.buttonColors()
        }

        // The dispose block below is created once per view model. These holders let it save the
        // values from the latest composition rather than those captured when it was created.
        val latestGroupsEdit by rememberUpdatedState(groupsEdit)
        val latestGroups by rememberUpdatedState(groups)
        val latestSelectedGroup by rememberUpdatedState(selectedGroup)
        val latestChannelsEdit by rememberUpdatedState(channelsEdit)
        val latestSportsEdit by rememberUpdatedState(sportsEdit)
        val latestChannelCount by rememberUpdatedState(channelCount)

        // Leaving the screen saves all three lists whether or not edit mode is on. Nothing is
        // saved while no channels are loaded, so stored orders are not overwritten with empty
        // lists.
        DisposableEffect(viewModel) {
            onDispose {
                if (latestChannelCount > 0) {
                    viewModel.saveGroupOrder(latestGroupsEdit.ifEmpty { latestGroups })
                    latestSelectedGroup?.let { viewModel.saveChannelOrder(it, latestChannelsEdit) }
                    viewModel.saveSportsOrder(latestSportsEdit)
                }
            }
        }

        // Enabled only while editing, so Back elsewhere falls through to outer handlers. The first
        // Back drops a lifted item, and the next saves the open tab and ends edit mode.
        BackHandler(enabled = editMode) {
            if (liftedKey != null) {
                liftedKey = null
            } else {
                when (listTabIndex) {
                    // Falls back to the collected groups when the editable copy has not been
                    // filled yet, so an unsynced empty copy does not replace the stored order.
                    0 -> viewModel.saveGroupOrder(groupsEdit.ifEmpty { groups })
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
            // Done saves only the open tab, then ends edit mode. Edit only unlocks.
            SectionHeader(
                title = "Edit lists",
                content = {
                    Button(
                        onClick = {
                            if (editMode) {
                                when (listTabIndex) {
                                    0 -> viewModel.saveGroupOrder(groupsEdit.ifEmpty { groups })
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
                // In edit mode, tapping any tab, even the open one, first saves the open tab and
                // leaves edit mode, because the effects above reload the lists for the new tab.
                FilterChip(
                    selected = listTabIndex == 0,
                    onClick = {
                        if (editMode) {
                            when (listTabIndex) {
                                0 -> viewModel.saveGroupOrder(groupsEdit.ifEmpty { groups })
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
                                0 -> viewModel.saveGroupOrder(groupsEdit.ifEmpty { groups })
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
                                0 -> viewModel.saveGroupOrder(groupsEdit.ifEmpty { groups })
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
                    // The message needs both an empty copy and no channels. While channels exist,
                    // an empty list is drawn instead.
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
                            // Items are keyed by their text, so every name in the list must be
                            // unique, because a duplicate key makes LazyColumn throw. The lifted
                            // item is likewise identified by its text.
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
                        // The key handler sits on the row, so Up/Down moves a lifted channel
                        // whichever column holds focus.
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
                    // Separates nothing loaded from loaded but with no sports channels matched.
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
