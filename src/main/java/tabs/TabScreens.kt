/*
 * Draws the settings screen from the repository's settings flow. tabScreen collects the current
 * AppSettingsSnapshot as state and passes it to whichever tab body is selected, so every control
 * shows the stored value. Each control writes back through repository.updateSettings, either with
 * a copy of the snapshot that changes one field or with a numbered UiConfigCallback patch. The
 * collected state then recomposes the screen with the new value. The tab chips and the scrolling
 * content are local composable lambdas, so the same pieces can sit in a side column or above the
 * content. The About tab keeps its own update-offer state and runs its update check on a
 * remembered coroutine scope.
 */
package tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.config.AppSettingsSnapshot
import app.config.IptvServerRepository
import app.iptv.settings.UpdateDialog
import app.iptv.settings.fetchNewerUpdate
import app.library.PlaybackViewModel
import app.ui.AppBackground
import app.ui.callbacks.UiConfigCallback
import app.ui.settings.VersionInfo
import app.ui.settings.Caption
import app.ui.settings.LabeledSection
import app.ui.settings.ResetUiDefaults
import app.ui.settings.TitledCard
import app.ui.settings.gradientPalettes
import app.util.showToast
import com.selsarel.player01.data.update.AndroidUpdateManifest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** The settings screen: Appearance, Playback and About tabs, in a side rail on wide screens. */
object TabScreens {
    /**
     * The position of each title is the selectedTab value that shows its body, so reordering this
     * list changes which index opens which tab.
     */
    private val tabTitles = listOf("Appearance", "Playback", "About")

    /** One of UiConfigCallback's setting patches (16-23). */
    @Suppress("UNCHECKED_CAST")
    private fun patch(case: Int) = UiConfigCallback(case) as (AppSettingsSnapshot) -> AppSettingsSnapshot

    /**
     * The caller owns selectedTab and only hears about taps through onTabSelected, so a chip's
     * highlight moves only after the caller passes the new index back in. useRail picks the
     * layout: true puts the chips in a 150dp column beside the content, and false puts them in a
     * row above it.
     */
    @Composable
    fun tabScreen(
        selectedTab: Int,
        onTabSelected: (Int) -> Unit,
        onBack: () -> Unit,
        viewModel: PlaybackViewModel,
        repository: IptvServerRepository,
        useRail: Boolean,
        screenPadding: Float,
        spacing: Float,
    ) {
        // Collecting once here and passing the snapshot down gives every control in the open tab
        // the same value in a recomposition.
        val settings = repository.settings.collectAsState().value
        // This is a lambda so the same chips can be emitted in either layout branch below.
        val tabs: @Composable () -> Unit = {
            tabTitles.forEachIndexed { index, title ->
                FilterChip(selected = index == selectedTab, onClick = { onTabSelected(index) }, label = { Text(title) })
            }
        }
        val content: @Composable () -> Unit = {
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
            ) {
                // Any index other than 0 or 1, including a negative one, falls through to About.
                when (selectedTab) {
                    0 -> appearance(repository, settings)
                    1 -> playback(repository, settings)
                    else -> about(repository)
                }
            }
        }
        // AppBackground is the first child of the Box, so the column of controls paints over it.
        Box(Modifier.fillMaxSize()) {
            AppBackground(Modifier.fillMaxSize(), settings)
            Column(Modifier.fillMaxSize().padding(screenPadding.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = onBack) { Text("Back") }
                    Text("Settings", color = Color.White, style = MaterialTheme.typography.titleLarge)
                }
                if (useRail) {
                    Row(horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
                        // The rail has a fixed 150dp width, and the content fills the rest of the
                        // Row.
                        Column(Modifier.width(150.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) { tabs() }
                        content()
                    }
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { tabs() }
                    content()
                }
            }
        }
    }

    /**
     * The label takes all leftover width through weight(1f), which pushes the Switch to the right
     * edge. The Switch's new checked value is ignored: onToggle has to flip the stored setting
     * itself, and the switch moves only when the settings snapshot changes.
     */
    @Composable
    private fun SwitchRow(label: String, checked: Boolean, onToggle: () -> Unit) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f), color = Color.White)
            Switch(checked = checked, onCheckedChange = { onToggle() })
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun appearance(repository: IptvServerRepository, settings: AppSettingsSnapshot) {
        TitledCard("Theme", 6.dp) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Dark is selected for any theme other than the exact string "light", so an empty
                // or unknown theme shows as Dark. Each of these three chips applies one numbered
                // UiConfigCallback patch to the whole snapshot.
                FilterChip(settings.theme != "light", { repository.updateSettings(patch(17)) }, { Text("Dark") })
                FilterChip(settings.theme == "light", { repository.updateSettings(patch(18)) }, { Text("Light") })
                // Compact does not depend on the two theme chips; only compactUi decides whether
                // it is selected.
                FilterChip(settings.compactUi, { repository.updateSettings(patch(16)) }, { Text("Compact") })
            }
        }
        TitledCard("Accent colour", 6.dp) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each palette's name is the value stored in accentPreset, and colors[0] draws its
                // swatch, so every palette needs at least one colour.
                gradientPalettes.forEach { (name, colors) ->
                    FilterChip(
                        selected = settings.accentPreset == name,
                        onClick = { repository.updateSettings { it.copy(accentPreset = name) } },
                        label = { Text(name) },
                        leadingIcon = { Box(Modifier.size(14.dp).background(colors[0], CircleShape)) },
                    )
                }
            }
        }
        TitledCard("Home tiles", 6.dp) {
            Column {
                // Each section gets the current hex string for its field and writes the edited
                // string back into that same field.
                LabeledSection("Buttons", settings.homeTileEmphasizeBgHex) { hex -> repository.updateSettings { it.copy(homeTileEmphasizeBgHex = hex) } }
                LabeledSection("Panels", settings.homeTileNormalBgHex) { hex -> repository.updateSettings { it.copy(homeTileNormalBgHex = hex) } }
                LabeledSection("Cards", settings.homeTileSecondaryBgHex) { hex -> repository.updateSettings { it.copy(homeTileSecondaryBgHex = hex) } }
            }
        }
        TitledCard("Channel lists", 6.dp) {
            Column {
                Text("Panel opacity ${settings.listBgOverlayPercent}%", color = Color.White)
                // steps = 19 gives 21 stops over 0..100, which are the multiples of 5. roundToInt
                // turns the reported float into a whole percent, so 34.99998 stores 35. Every drag
                // update writes to the repository.
                Slider(settings.listBgOverlayPercent.toFloat(), { v -> repository.updateSettings { it.copy(listBgOverlayPercent = v.roundToInt()) } }, valueRange = 0f..100f, steps = 19)
                Text("Panel blur ${settings.listBgBlurPx}px", color = Color.White)
                // steps = 23 gives 25 stops over 0..24, one for each whole pixel.
                Slider(settings.listBgBlurPx.toFloat(), { v -> repository.updateSettings { it.copy(listBgBlurPx = v.roundToInt()) } }, valueRange = 0f..24f, steps = 23)
                Caption("Background of the channel, movie and series lists.")
            }
        }
        // After the reset, the settings flow emits the new snapshot and every control on the tab
        // recomposes to it.
        ResetUiDefaults { repository.resetSettings() }
    }

    @Composable
    private fun playback(repository: IptvServerRepository, settings: AppSettingsSnapshot) {
        // This is a draft keyed on the stored URL. Typing changes only the draft. When the stored
        // URL changes, remember runs again and the draft is replaced with it.
        val epgUrl = remember(settings.epgXmlUrl) { mutableStateOf(settings.epgXmlUrl) }
        TitledCard("Playback", 6.dp) {
            Column {
                SwitchRow("Keep playing in the background", settings.continuePlaybackInBackground) { repository.updateSettings(patch(21)) }
                SwitchRow("Picture-in-picture when leaving the app", settings.autoPipOnUserLeave) { repository.updateSettings(patch(20)) }
            }
        }
        TitledCard("Live scores refresh", 6.dp) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Fast is selected only for the exact string "fast"; any other mode, including an
                // empty one, shows Daily.
                FilterChip(settings.matchesRefreshMode == "fast", { repository.updateSettings(patch(22)) }, { Text("Fast") })
                FilterChip(settings.matchesRefreshMode != "fast", { repository.updateSettings(patch(23)) }, { Text("Daily") })
            }
        }
        TitledCard("EPG guide (XMLTV URL)", 6.dp) {
            Column {
                OutlinedTextField(epgUrl.value, { epgUrl.value = it }, Modifier.fillMaxWidth(), singleLine = true)
                // The draft is trimmed before saving, so a field holding only spaces stores an
                // empty string.
                Button(onClick = { repository.updateSettings { it.copy(epgXmlUrl = epgUrl.value.trim()) } }) { Text("Save EPG URL") }
                Caption("Empty: the server's own guide.")
            }
        }
        TitledCard("Brand policy and home slider", 6.dp) {
            Column {
                // ifBlank shows the placeholder for an empty or whitespace-only manifest URL.
                Caption(settings.homeHeroSliderManifestUrl.ifBlank { "No slider manifest" })
                Button(onClick = { repository.updateSettings(patch(19)) }) { Text("Clear") }
            }
        }
    }

    /**
     * Shows the version, a button that checks for a newer update, and the update dialog whenever
     * an offer is held.
     */
    @Composable
    private fun about(repository: IptvServerRepository) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // The offer survives recompositions. UpdateDialog receives this same MutableState, which
        // lets the dialog change the value that decides whether it is shown.
        val offer = remember { mutableStateOf<AndroidUpdateManifest?>(null) }
        TitledCard("Version", 6.dp) { VersionInfo(repository, false, Modifier.height(36.dp)) }
        TitledCard("Updates", 6.dp) {
            // The coroutine runs on the composition's scope, so it is cancelled if the About tab
            // leaves composition before the check finishes.
            Button(onClick = {
                scope.launch {
                    // The manifest URL is read from repository.settings.value when the button is
                    // tapped, not from the snapshot collected in tabScreen.
                    val manifest = fetchNewerUpdate(context, repository.settings.value.updateManifestUrl)
                    if (manifest != null) offer.value = manifest else showToast(context, "This is the latest version")
                }
            }) { Text("Check for updates") }
        }
        // The dialog is shown while offer holds a manifest; once offer is null again, the next
        // recomposition drops it.
        offer.value?.let { UpdateDialog(it, repository, offer) }
    }
}
