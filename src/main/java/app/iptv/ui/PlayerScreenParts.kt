/*
 * Builds the Compose parts of the player screen. PlayerVideoLayer hosts a PlayerChromeHostLayout
 * through AndroidView and rebinds its PlayerView whenever the playback reload token changes, with
 * text, a Fullscreen button and a spinner layered over it. CategoryMenuBar holds the pin mode in
 * remembered state and composes ParentalPinDialog while a mode is set; the dialog clears that
 * state through its onClose. The search field keeps no text of its own, so the caller owns the
 * query.
 */
package app.iptv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.PlayerView
import app.library.BrowseUiCallback
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.library.RtlToggleJob
import app.player.PlayerHost
import com.selsarel.player01.R
import com.selsarel.player01.playback.PlayerChromeHostLayout
import kotlinx.coroutines.launch

/**
 * The video under the panels: the player chrome view bound to [playback], the title and
 * now-playing line over it, a buffering spinner and the Fullscreen button.
 */
@Composable
fun PlayerVideoLayer(
    pausedWithBrowsePanel: Boolean,
    topPadding: Dp,
    isTv: Boolean,
    playback: PlaybackViewModel,
    onClosePanel: () -> Unit,
    libraryViewModel: LibraryBrowseViewModel,
    onRequestPictureInPicture: () -> Unit,
    host: PlayerHost,
    positionMs: Long,
    channelName: String,
    activeChannel: String?,
    title: String,
    isBuffering: Boolean,
    panelOnRight: Boolean,
) {
    // Reading the token here makes this composable recompose when it changes, and the update
    // lambda then runs with the new value.
    val reloadToken by playback.reloadToken.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        // factory runs once per view and requires BrowseUiCallback with code 5 to return a
        // PlayerChromeHostLayout; the cast throws otherwise. update runs on first layout and after
        // recompositions. The !! throws if the chrome layout has no view with R.id.playerView.
        // onRelease hands the chrome to BrowseUiCallback with code 4 when the view leaves
        // composition.
        AndroidView(
            factory = { context -> BrowseUiCallback(playback, 5, onClosePanel).invoke(context) as PlayerChromeHostLayout },
            modifier = Modifier.fillMaxSize(),
            update = { chrome ->
                // A new token loads the current stream into the view once.
                playback.bindPlayerView(chrome.findViewById<PlayerView>(R.id.playerView)!!, reloadToken)
                chrome.attachPlayer()
            },
            onRelease = { chrome -> BrowseUiCallback(host, 4, playback).invoke(chrome) },
        )
        // Without a stream URL the whole title column, Fullscreen button included, is left out.
        // The spinner below does not depend on this check.
        if (playback.hasStreamUrl()) {
            // The title sits on the side away from the panel.
            Column(
                modifier = Modifier
                    .align(if (panelOnRight) Alignment.TopStart else Alignment.TopEnd)
                    .padding(top = topPadding + 8.dp, start = 12.dp, end = 12.dp),
                horizontalAlignment = if (panelOnRight) Alignment.Start else Alignment.End,
            ) {
                // ifBlank also treats whitespace as blank, so a title of " " shows channelName
                // instead.
                Text(title.ifBlank { channelName }, color = Color.White, style = MaterialTheme.typography.titleMedium)
                // A null, empty or whitespace-only activeChannel hides this second line.
                if (!activeChannel.isNullOrBlank()) {
                    Text(activeChannel, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodySmall)
                }
                // The button is hidden while playback is paused with the browse panel open.
                if (!pausedWithBrowsePanel) {
                    // Each tap flips the current fullscreen flag read at click time rather than
                    // setting a fixed value.
                    TextButton(onClick = { playback.setFullscreen(!playback.isFullscreen()) }, content = ButtonContent.fullscreen)
                }
            }
        }
        // Centred over the video and drawn whenever isBuffering is true, with or without a stream
        // URL.
        if (isBuffering) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.White)
        }
    }
}

/**
 * The menu bar over the player: Back, the section tabs, search, expand and hide, and the More menu
 * (playlist update, parental lock, layout direction, picture-in-picture, own lists).
 */
@Composable
fun CategoryMenuBar(
    isTv: Boolean,
    onBack: () -> Unit,
    isTvSearchSection: Boolean,
    isPortrait: Boolean,
    listState: LazyListState,
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    openSection: Int?,
    onHideChannelList: () -> Unit,
    panelExpanded: Boolean,
    onToggleExpanded: () -> Unit,
    showSearchBar: Boolean,
    onToggleSearchBar: () -> Unit,
    showSettings: Boolean,
    onShowSettingsChange: (Boolean) -> Unit,
    libraryViewModel: LibraryBrowseViewModel,
    onRequestPictureInPicture: () -> Unit,
    playlists: String,
    customLists: List<String>,
    onCreateList: () -> Unit,
    onRenameList: () -> Unit,
) {
    // Collected as state, so the lock item's label and the mode it picks follow the view model's
    // current value.
    val parentalEnabled by libraryViewModel.parentalEnabled.collectAsState()
    // 0 sets a PIN, 1 asks for it to turn the lock off; null while no PIN dialog shows.
    val pinMode = remember { mutableStateOf<Int?>(null) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        HighlightIconButton(isTv, onBack, Modifier, true) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
        // weight(1f) gives the tabs whatever width the fixed buttons leave. The row scrolls with
        // the caller's listState, so the caller can keep or move its position.
        LazyRow(modifier = Modifier.weight(1f), state = listState) {
            itemsIndexed(labels) { index, label ->
                TextButton(onClick = { onSelect(index) }) {
                    // A tab turns primary only when it is the selected index and a section is
                    // open. With openSection null, every tab is white, even the selected one.
                    Text(
                        label,
                        color = if (index == selectedIndex && openSection != null) MaterialTheme.colorScheme.primary else Color.White,
                    )
                }
            }
        }
        HighlightIconButton(isTv, onToggleSearchBar, Modifier, true) {
            // Only the content description changes with showSearchBar; the icon stays the same.
            Icon(Icons.Filled.Search, contentDescription = if (showSearchBar) "Hide search" else "Search", tint = Color.White)
        }
        HighlightIconButton(isTv, onHideChannelList, Modifier, true) {
            Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Hide tabs and controls", tint = Color.White)
        }
        Box {
            HighlightIconButton(isTv, { onShowSettingsChange(true) }, Modifier, true) {
                Icon(Icons.Filled.MoreVert, contentDescription = "More", tint = Color.White)
            }
            // The caller owns the menu's visibility through showSettings. Each action item first
            // calls onShowSettingsChange(false), then runs its action.
            DropdownMenu(expanded = showSettings, onDismissRequest = { onShowSettingsChange(false) }) {
                // A non-blank playlists string appears as a disabled first entry that only shows
                // text.
                if (playlists.isNotBlank()) {
                    DropdownMenuItem(text = { Text(playlists) }, onClick = {}, enabled = false)
                }
                DropdownMenuItem(
                    text = { Text("Update IPTV playlist") },
                    onClick = {
                        onShowSettingsChange(false)
                        libraryViewModel.refresh { }
                    },
                )
                // The mode is chosen from parentalEnabled at click time: with the lock on it sets
                // 1, with it off it sets 0. The dialog then appears below the Row on the next
                // composition.
                DropdownMenuItem(
                    text = { Text(if (parentalEnabled) "Disable parental lock" else "Enable parental lock") },
                    onClick = {
                        onShowSettingsChange(false)
                        pinMode.value = if (parentalEnabled) 1 else 0
                    },
                )
                // The toggle runs in the library view model's scope, so it outlives this menu and
                // is cancelled when that view model is cleared.
                DropdownMenuItem(
                    text = { Text("Toggle layout direction (RTL)") },
                    onClick = {
                        onShowSettingsChange(false)
                        libraryViewModel.viewModelScope.launch { RtlToggleJob(libraryViewModel)(this) }
                    },
                )
                DropdownMenuItem(
                    text = { Text("Picture in picture") },
                    onClick = {
                        onShowSettingsChange(false)
                        onRequestPictureInPicture()
                    },
                )
                DropdownMenuItem(
                    text = { Text("New list") },
                    onClick = {
                        onShowSettingsChange(false)
                        onCreateList()
                    },
                )
                // The item exists only while at least one custom list exists, and its label names
                // the last entry of customLists.
                if (customLists.isNotEmpty()) {
                    DropdownMenuItem(
                        text = { Text("Rename list \"${customLists.last()}\"") },
                        onClick = {
                            onShowSettingsChange(false)
                            onRenameList()
                        },
                    )
                }
            }
        }
    }
    // The dialog is composed after the Row, only while a mode is set. Its onClose sets pinMode
    // back to null, which removes it.
    val mode = pinMode.value
    if (mode != null) {
        ParentalPinDialog(libraryViewModel, mode) { pinMode.value = null }
    }
}

/** Sets the parental PIN (mode 0) or turns the lock off with it (mode 1). */
@Suppress("UNCHECKED_CAST")
@Composable
private fun ParentalPinDialog(viewModel: LibraryBrowseViewModel, mode: Int, onClose: () -> Unit) {
    // pin starts empty, visible true and error null. PinActionHandler receives the same state
    // objects that PinDialogContent reads, so changes it writes show up on the next composition.
    val pin = remember { mutableStateOf<Any?>("") }
    val visible = remember { mutableStateOf<Any?>(true) }
    val error = remember { mutableStateOf<Any?>(null) }
    // Only an exact false hides the dialog. SideEffect runs onClose after this composition is
    // applied, so the caller's state changes outside composition, and nothing is drawn meanwhile.
    if (visible.value == false) {
        // The handler hid the dialog after a successful PIN action.
        SideEffect { onClose() }
        return
    }
    // A plain dialog: the parts of an AlertDialog are not needed around the PIN field.
    Dialog(onDismissRequest = onClose) {
        Box(modifier = Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))) {
            Column(modifier = Modifier.width(320.dp).padding(20.dp)) {
                Text(
                    if (mode == 0) "Enable parental lock" else "Disable parental lock",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(bottom = 12.dp),
                )
                // The casts are unchecked, so pin must hold only strings and error only strings or
                // null for PinDialogContent to read them.
                PinDialogContent(mode, pin as MutableState<String>, error as MutableState<String?>)
                Row(modifier = Modifier.align(Alignment.End)) {
                    // Cancel calls onClose directly, the same as dismissing the dialog with back
                    // or an outside tap.
                    TextButton(onClick = onClose, content = ButtonContent.cancel)
                    // Code 2 goes with mode 0 and code 3 with mode 1.
                    TextButton(onClick = PinActionHandler(viewModel, pin, visible, error, if (mode == 0) 2 else 3)) {
                        Text("OK")
                    }
                }
            }
        }
    }
}

/** The search field under the menu bar; it filters the open section. */
@Composable
fun ChannelSearchBar(query: String, onQueryChange: (String) -> Unit, isTvSearchSection: Boolean) {
    // Each edit goes to onQueryChange and appears only once the caller passes the new query back
    // in.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        placeholder = { Text("Search channels...") },
        singleLine = true,
    )
}
