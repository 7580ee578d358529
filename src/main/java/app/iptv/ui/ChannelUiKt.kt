package app.iptv.ui

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.AppSettingsSnapshot
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import app.player.PlayerHost
import app.theme.MenuBackground
import app.ui.components.GlassPanel
import app.ui.components.PlayerBackground
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import kotlin.math.roundToInt

/**
 * Composes the player screen: the video layer, an optional section panel, a top category menu bar
 * with an optional search bar, and dialogs for creating or renaming a list. Local state tracks
 * which section is open and which is highlighted, whether the channel list is visible, and whether
 * the panel is expanded. Effects push that state to the view models and the host.
 */
@Composable
fun PlayerScreen(
    onBack: () -> Unit,
    onRequestPictureInPicture: () -> Unit,
    playback: PlaybackViewModel,
    libraryViewModel: LibraryBrowseViewModel,
    appSettings: AppSettingsSnapshot,
    isShorts: Boolean,
    isTv: Boolean,
    isSearchOpen: Boolean,
    host: PlayerHost,
    contentPadding: Dp,
    insetPadding: Dp
) {
    // Each label's index is the section index that onSelect stores in highlightedSection and
    // openSection. On TV, index 5 is the one treated as the search section.
    val categoryButtonLabels = listOf("Favorites", "Live TV", "Movies", "Series", "Sports", "Edit lists", "Live scores")
    val playlists by libraryViewModel.serverName.collectAsState()
    val isBuffering by playback.isBuffering.collectAsState(false)
    val lastChannelId by libraryViewModel.lastChannelId.collectAsState()
    val activeChannel by libraryViewModel.nowPlaying.collectAsState()
    // This is always a label index, 0 by default, and it can stay non-zero after openSection is
    // cleared by back, a scrim tap or resetPanel.
    var highlightedSection by remember { mutableIntStateOf(0) }
    // A null value means no section panel is shown. Otherwise it holds the index of the section
    // whose panel is drawn.
    var openSection by remember { mutableStateOf<Int?>(null) }
    var showChannelPicker by remember { mutableStateOf(false) }
    val sectionRequest by libraryViewModel.sectionRequest.collectAsState()
    val panelOnRight = false
    val customLists by libraryViewModel.customLists.collectAsState()
    var showSettings by remember { mutableStateOf(false) }
    var channelListVisible by remember { mutableStateOf(true) }
    var showSearchBar by remember { mutableStateOf(false) }
    var panelExpanded by remember { mutableStateOf(false) }
    val expandPanel: () -> Unit = { panelExpanded = true }
    val collapsePanel: () -> Unit = { panelExpanded = false }
    // This is remembered per isTv and view model, so the same lambda object is handed down. On TV
    // it also hides the channel list, while phones keep it showing. It resets the highlight to 0
    // and closes the search bar.
    val closePanel: () -> Unit = remember(isTv, libraryViewModel) {
        {
            openSection = null
            highlightedSection = 0
            channelListVisible = !isTv
            showSearchBar = false
            panelExpanded = false
        }
    }
    // Unlike closePanel, this leaves highlightedSection and the search bar alone and always shows
    // the channel list.
    val resetPanel: () -> Unit = {
        openSection = null
        panelExpanded = false
        channelListVisible = true
    }
    var searchQuery by remember { mutableStateOf("") }
    var showCreateListDialog by remember { mutableStateOf(false) }
    var showRenameListDialog by remember { mutableStateOf(false) }
    var createListName by remember { mutableStateOf("") }
    var renameListName by remember { mutableStateOf("") }
    var createListError by remember { mutableStateOf<String?>(null) }
    var renameListError by remember { mutableStateOf<String?>(null) }

    val configuration: Configuration = LocalConfiguration.current
    // Portrait layout is used only for shorts on a non-TV device, so TV never takes the
    // full-screen or 56% width paths.
    val isPortrait = isShorts && !isTv
    val categoryListState = rememberLazyListState()
    // Sections 0..5 take the whole width in portrait mode
    val panelFillsScreen = isPortrait && openSection != null &&
        (openSection?.let { it in 0..4 } == true || openSection == 5)
    // The list width is half the screen width, clamped to 320..600 dp. For example, 1280 dp gives
    // 640, clamped to 600. 800 dp gives 400. 540 dp gives 270, raised to 320.
    val channelListWidth = (configuration.screenWidthDp * 0.5f).roundToInt().coerceIn(320, 600).dp
    // This pushes the panel below the menu bar (56 dp) and, when it shows, the search bar (52 dp).
    // With both visible the offset is 108 dp. With no section open or the list hidden, it is 0.
    val panelTopPadding = if (channelListVisible && openSection != null) {
        56.dp + (if (showSearchBar) 52.dp else 0.dp)
    } else {
        0.dp
    }
    // This is true when a stream is loaded but not playing while section 0, 1 or 4 is open. It
    // changes the scrim, the width and the video layer's layout.
    val pausedWithBrowsePanel = playback.hasStreamUrl() && !playback.isPlaying() &&
        (openSection == 0 || openSection == 1 || openSection == 4)
    val isTvSearchSection = isTv && openSection == 5
    val isPlayingNow = playback.isPlaying()
    // System bar insets are added to the menu bar and the menu button only on TV while playback
    // runs.
    val insetModifier = if (isTv && isPlayingNow) Modifier.systemBarsPadding() else Modifier
    // This records that this screen did the pausing, so closing a section resumes only playback
    // that the panel paused. It never resumes playback the user had already paused.
    var pausedForPanel by remember { mutableStateOf(false) }

    // Opening a section pauses playback. Switching from one open section to another does nothing,
    // because playback is already paused and the flag stays set. Clearing openSection resumes
    // playback and clears the flag.
    LaunchedEffect(openSection) {
        if (openSection != null && playback.isPlaying()) {
            playback.pause()
            pausedForPanel = true
        } else if (openSection == null && pausedForPanel) {
            playback.play()
            pausedForPanel = false
        }
    }

    // Ignored while search is open, so an outside request can't replace the section that search
    // forced. highlightedSection is set too, so the menu bar highlight matches the opened section.
    LaunchedEffect(sectionRequest) {
        // The delegated state is copied into a local so the null check smart-casts before it is
        // assigned to the Int fields.
        val request = sectionRequest
        if (request != null && !isSearchOpen) {
            highlightedSection = request
            openSection = request
            showChannelPicker = false
        }
    }

    // When search opens, section 0 is forced open. showChannelPicker guards this so it runs only
    // once per search session. The flag is cleared again only when a section request is applied.
    LaunchedEffect(isSearchOpen) {
        if (isSearchOpen && !showChannelPicker) {
            showChannelPicker = true
            highlightedSection = 0
            openSection = 0
        }
    }

    // The view model is told about every change, including null when the panel closes.
    LaunchedEffect(openSection) {
        libraryViewModel.onSectionChanged(openSection)
    }

    // Only TV reports panel visibility to playback. On phones this effect makes no call.
    LaunchedEffect(isTv, openSection) {
        if (isTv) {
            playback.setPanelOpen(openSection != null)
        }
    }

    // The third argument is true only on TV while playback runs. The effect reruns whenever any of
    // its four keys changes.
    LaunchedEffect(isPlayingNow, openSection, highlightedSection, isTv) {
        libraryViewModel.syncSection(openSection, highlightedSection, isTv && isPlayingNow)
    }

    // The current channel from playback wins. Otherwise the stored last channel id is used if it
    // is not blank. When both are missing the key is null, and the effect below makes no call.
    val channelKey = playback.getCurrentChannelId() ?: lastChannelId.takeUnless { it.isBlank() }
    LaunchedEffect(channelKey) {
        if (channelKey != null) {
            libraryViewModel.markChannelActive(channelKey)
        }
    }

    val positionMs by playback.positionMs.collectAsState(0L)
    val nowPlayingTitle by playback.nowPlayingTitle.collectAsState("")
    val currentChannelId = playback.getCurrentChannelId()
    // This is looked up once per channel id. It becomes an empty string when there is no current
    // channel or the registry finds no entry.
    val channelName = remember(currentChannelId) {
        currentChannelId?.let { IptvChannelRegistry.byId(it) }?.name ?: ""
    }

    // Runs after every successful recomposition, so the host always sees the latest state. On TV a
    // visible channel list counts as an open panel. The section passed is highlightedSection, which stays
    // an index even when no section is open.
    SideEffect {
        host.update(
            playback = playback,
            libraryViewModel = libraryViewModel,
            panelOpen = openSection != null || (isTv && channelListVisible),
            section = highlightedSection,
            expanded = panelExpanded
        )
    }

    // On phones, back first closes an open section. If that section filled the screen, the channel
    // list is shown again. The panelFillsScreen value checked here was computed in this
    // composition, before openSection is cleared.
    BackHandler(enabled = !isTv && openSection != null) {
        openSection = null
        panelExpanded = false
        if (panelFillsScreen) {
            channelListVisible = true
        }
    }

    // This enable condition and the one above exclude each other on openSection. So back closes
    // the section first, then hides the channel list, and after that back is handled further up.
    BackHandler(enabled = !isTv && openSection == null && channelListVisible) {
        channelListVisible = false
    }

    // When this screen leaves composition, the view model gets the playback object.
    DisposableEffect(Unit) {
        onDispose {
            libraryViewModel.onPlayerClosed(playback)
        }
    }

    // The two paddings add up, so the content is inset by contentPadding plus insetPadding on
    // every side.
    Box(modifier = Modifier.fillMaxSize().padding(contentPadding).padding(insetPadding)) {
        PlayerBackground(Modifier.fillMaxSize(), appSettings)

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // The video layer is drawn first in the Box, so the scrim, panel, menu bar and menu
            // button placed after it draw on top.
            PlayerVideoLayer(
                pausedWithBrowsePanel = pausedWithBrowsePanel,
                topPadding = panelTopPadding,
                isTv = isTv,
                playback = playback,
                onClosePanel = closePanel,
                libraryViewModel = libraryViewModel,
                onRequestPictureInPicture = onRequestPictureInPicture,
                host = host,
                positionMs = positionMs,
                channelName = channelName,
                activeChannel = activeChannel,
                title = nowPlayingTitle,
                isBuffering = isBuffering,
                panelOnRight = panelOnRight
            )
        }

        // Dimmed scrim behind an open section; tapping it closes the section
        if (openSection != null && !panelExpanded && !panelFillsScreen && !pausedWithBrowsePanel &&
            (!isTv || openSection?.let { it in 2..3 } != true)
        ) {
            // The scrim is skipped when the panel is expanded, fills the screen, or shows the
            // paused browse layout, and on TV for sections 2 and 3. canFocus false keeps D-pad
            // focus from landing on it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 0.dp)
                    .focusProperties { canFocus = false }
                    .background(Color.Black.copy(alpha = 0.35f))
                    .pointerInput(Unit) {
                        detectTapGestures {
                            openSection = null
                            panelExpanded = false
                        }
                    }
            )
        }

        // A full-screen panel is placed the same way as a normal one. Only panelOnRight chooses
        // the start or end edge.
        val panelAlignment = when {
            panelFillsScreen && panelOnRight -> Alignment.TopEnd
            panelFillsScreen -> Alignment.TopStart
            panelOnRight -> Alignment.TopEnd
            else -> Alignment.TopStart
        }
        // Because && binds tighter than ||, the first case reads as panelFillsScreen ||
        // (panelExpanded && openSection != null && isPortrait). Those cases give 0 dp. An expanded
        // panel in landscape or on TV gives 8 dp, and everything else gives 20 dp.
        val chromeSidePadding = when {
            panelFillsScreen || panelExpanded && openSection != null && isPortrait -> 0.dp
            panelExpanded && openSection != null -> 8.dp
            else -> 20.dp
        }
        // Portrait with the paused browse layout takes 56% of the width. A collapsed or closed
        // panel uses channelListWidth. An expanded open panel or a full-screen panel takes the
        // full width.
        val panelWidthModifier = if (isPortrait && pausedWithBrowsePanel) {
            Modifier.fillMaxWidth(0.56f)
        } else if (!panelFillsScreen && (!panelExpanded || openSection == null)) {
            Modifier.width(channelListWidth)
        } else {
            Modifier.fillMaxWidth()
        }

        // The side padding comes before the width modifier, so the padding sits outside the chosen
        // width instead of eating into it. On TV an open panel is wrapped in a focus group so
        // D-pad moves stay inside it.
        Box(
            modifier = Modifier
                .align(panelAlignment)
                .padding(top = panelTopPadding)
                .fillMaxHeight()
                .padding(bottom = 4.dp)
                .padding(
                    start = if (panelOnRight) 0.dp else chromeSidePadding,
                    end = if (panelOnRight) chromeSidePadding else 0.dp
                )
                .then(panelWidthModifier)
                .then(if (isTv && openSection != null) Modifier.focusGroup() else Modifier)
        ) {
            if (openSection != null) {
                // Sections 0, 4 and 5 sit flush on phones: no rounding, no border
                val isFlushSection = !isTv && (openSection == 0 || openSection == 4 || openSection == 5)
                // The 18 dp rounding and 1.5 dp border apply on TV and to phone sections 1, 2 and
                // 3.
                val cornerRadius = if (isFlushSection) 0.dp else 18.dp
                val borderWidth = if (isFlushSection) 0.dp else 1.5.dp
                // The overlay percent is clamped to 0..90 and mapped to 0..0.9.
                val panelOpacity = appSettings.listBgOverlayPercent.coerceIn(0, 90) / 100f
                // Alpha is blur/14 × 0.12 + opacity × 0.6 + 0.26, clamped to 0.18..0.94. For
                // example, blur 7 px with a 50% overlay gives 0.06 + 0.30 + 0.26 = 0.62. Blur 14
                // with 90% gives 0.92.
                val panelColor = MaterialTheme.colorScheme.surface.copy(
                    alpha = (appSettings.listBgBlurPx.coerceIn(0, 14) / 14f * 0.12f + (panelOpacity * 0.6f + 0.26f))
                        .coerceIn(0.18f, 0.94f)
                )
                GlassPanel(Modifier.fillMaxSize(), cornerRadius, borderWidth, panelColor) {
                    // Every callback passed here writes back to this screen's state, so the panel
                    // can close, reset, expand or collapse itself.
                    SectionPanel(
                        libraryViewModel = libraryViewModel,
                        playback = playback,
                        onClosePanel = closePanel,
                        isTv = isTv,
                        onExpand = expandPanel,
                        onReset = resetPanel,
                        isPortrait = isPortrait,
                        onCollapse = collapsePanel,
                        section = openSection,
                        searchQuery = searchQuery,
                        activeChannel = activeChannel,
                        panelOnRight = panelOnRight,
                        channelListVisible = channelListVisible
                    )
                }
            }
        }

        // The menu bar is drawn after the panel, so it stays on top. panelTopPadding keeps the
        // panel from sliding under it.
        if (channelListVisible) {
            Column(modifier = Modifier.align(Alignment.TopStart).fillMaxWidth().then(insetModifier)) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = MenuBackground.copy(alpha = 0.94f)
                ) {
                    // Selecting a label both highlights it and opens its section. That triggers
                    // the pause, onSectionChanged and syncSection effects above.
                    CategoryMenuBar(
                        isTv = isTv,
                        onBack = onBack,
                        isTvSearchSection = isTvSearchSection,
                        isPortrait = isPortrait,
                        listState = categoryListState,
                        labels = categoryButtonLabels,
                        selectedIndex = highlightedSection,
                        onSelect = { index ->
                            highlightedSection = index
                            openSection = index
                        },
                        openSection = openSection,
                        onHideChannelList = { channelListVisible = false },
                        panelExpanded = panelExpanded,
                        onToggleExpanded = { panelExpanded = !panelExpanded },
                        showSearchBar = showSearchBar,
                        onToggleSearchBar = { showSearchBar = !showSearchBar },
                        showSettings = showSettings,
                        onShowSettingsChange = { showSettings = it },
                        libraryViewModel = libraryViewModel,
                        onRequestPictureInPicture = onRequestPictureInPicture,
                        playlists = playlists,
                        customLists = customLists,
                        onCreateList = { showCreateListDialog = true },
                        onRenameList = { showRenameListDialog = true }
                    )
                }
                // This bar's 52 dp is already counted in panelTopPadding. Toggling it therefore
                // also shifts an open panel.
                if (showSearchBar) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        color = MenuBackground.copy(alpha = 0.94f)
                    ) {
                        ChannelSearchBar(
                            query = searchQuery,
                            onQueryChange = { searchQuery = it },
                            isTvSearchSection = isTvSearchSection
                        )
                    }
                }
            }
        }

        // With the list hidden, a menu button restores it and collapses the panel. On TV the
        // button is not shown while playback is running.
        if (!channelListVisible) {
            val showChannelList: () -> Unit = {
                channelListVisible = true
                panelExpanded = false
            }
            if (!isTv || !playback.isPlaying()) {
                if (isTv) {
                    // TV uses HighlightIconButton here, and phones use a plain IconButton with the
                    // same click action and placement.
                    HighlightIconButton(
                        true,
                        showChannelList,
                        Modifier.align(Alignment.TopStart).then(insetModifier).padding(8.dp),
                        false
                    ) {
                        Icon(Icons.Filled.Menu, contentDescription = null)
                    }
                } else {
                    IconButton(
                        onClick = showChannelList,
                        modifier = Modifier.align(Alignment.TopStart).then(insetModifier).padding(8.dp)
                    ) {
                        Icon(Icons.Filled.Menu, contentDescription = null)
                    }
                }
            }
        }
    }

    // Saving trims the name. A blank result sets an error and keeps the dialog open. Otherwise the
    // list is created and the field and error are cleared. Cancel or dismiss keeps the typed text
    // and any error for the next opening.
    if (showCreateListDialog) {
        AlertDialog(
            onDismissRequest = { showCreateListDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    val name = createListName.trim()
                    if (name.isEmpty()) {
                        // The error is cleared again as soon as the user edits the field.
                        createListError = "Name is required"
                    } else {
                        // The field and error are reset only after createList is called, so a
                        // later dialog starts empty.
                        libraryViewModel.createList(name)
                        createListName = ""
                        createListError = null
                        showCreateListDialog = false
                    }
                }) {
                    Text(text = "Save")
                }
            },
            dismissButton = {
                TextButton(onClick = { showCreateListDialog = false }) {
                    Text(text = "Cancel")
                }
            },
            title = { Text(text = "New list") },
            text = {
                OutlinedTextField(
                    value = createListName,
                    onValueChange = {
                        createListName = it
                        createListError = null
                    },
                    isError = createListError != null,
                    supportingText = createListError?.let { error -> { Text(text = error) } },
                    singleLine = true
                )
            }
        )
    }
    // This behaves like the create dialog, but renameList gets only the trimmed name. The field
    // starts from whatever text was left in renameListName, which is empty after a successful
    // save.
    if (showRenameListDialog) {
        AlertDialog(
            onDismissRequest = { showRenameListDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    val name = renameListName.trim()
                    if (name.isEmpty()) {
                        renameListError = "Name is required"
                    } else {
                        // The state is cleared only after renameList returns. A blank name never
                        // reaches the view model, because of the check above.
                        libraryViewModel.renameList(name)
                        renameListName = ""
                        renameListError = null
                        showRenameListDialog = false
                    }
                }) {
                    Text(text = "Save")
                }
            },
            dismissButton = {
                TextButton(onClick = { showRenameListDialog = false }) {
                    Text(text = "Cancel")
                }
            },
            title = { Text(text = "Rename list") },
            text = {
                OutlinedTextField(
                    value = renameListName,
                    onValueChange = {
                        renameListName = it
                        renameListError = null
                    },
                    isError = renameListError != null,
                    supportingText = renameListError?.let { error -> { Text(text = error) } },
                    singleLine = true
                )
            }
        )
    }
}
