/*
 * Renders one of several Compose screens or dialog parts, chosen by an integer id, from a single
 * captured object: an update notice, the library browse root, a delete confirmation, a text
 * button, a live match card, or a passed-through composable. In the browse root, an Int state
 * starts at 0 and is handed to EntitlementCheckTask. Its value picks an empty box, a
 * default-themed blank, or the themed browse content. In that last case the settings snapshot
 * fills a holder shared with PlaylistFetchTask and NoticeTickerTask, and keyed effects push the
 * picture-in-picture flag and the theme into the activity.
 */
package app.iptv.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.AppSettingsSnapshot
import app.library.BrowseLambda
import app.library.EntitlementCheckTask
import app.library.NoticeTickerTask
import app.library.PlaylistFetchTask
import app.theme.ThemeComposables
import app.ui.SharedComposables
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.displayNameForUi
import com.selsarel.player01.data.update.AndroidUpdateManifest

/**
 * Which branch runs depends on id, and each id expects a different type in capture: 0 an
 * AndroidUpdateManifest, 1 a LibraryBrowseActivity, 2 an IptvServerEntry, 3 a () -> Unit, 4 a
 * LiveMatchUi, and any other id a composable lambda. A mismatched pair fails with ClassCastException at the
 * cast, not at construction.
 */
class ComposeScreenLambda(@JvmField val id: Int, @JvmField val capture: Any?) {
    @Composable
    operator fun invoke() {
        when (id) {
            0 -> {
                    // Caps the whole body at 360dp; the release notes are the scrolling part, so
                    // long notes scroll inside that cap instead of stretching the dialog.
                    Column(Modifier.heightIn(max = 360f.dp)) {
                    val manifest = capture as AndroidUpdateManifest
                    // For versionName 2.1 and versionCode 21 this reads "Version 2.1 (build 21) is
                    // ready to install."
                    val body = "Version ${manifest.versionName} (build ${manifest.versionCode}) is ready to install."
                    val typography = MaterialTheme.typography
                    Text(body, style = typography.bodyMedium)
                    // Notes that are empty or only whitespace hide both the header and the notes
                    // text.
                    if (!manifest.releaseNotes.isBlank()) {
                        val gap = 4f
                        val noteHeader = "New in this version"
                        Text(noteHeader, Modifier.padding(top = gap.dp), style = typography.titleSmall)
                        // Turns two-character backslash-n sequences in the text into real line
                        // breaks, so a note stored as Fixes\nSpeed shows on two lines.
                        val notes = manifest.releaseNotes.replace("\\n", "\n")
                        Text(notes, Modifier.verticalScroll(rememberScrollState()).padding(top = gap.dp), style = typography.bodySmall)
                    }
                    }
            }
            1 -> {
                    // Starts at 0, so the default-themed blank shows first; here only
                    // EntitlementCheckTask, which gets this holder, can change it, and remember
                    // keeps it across recompositions.
                    val loadStatus = remember { mutableIntStateOf(0) }
                    val activity = capture as LibraryBrowseActivity
                    // EntitlementCheckTask receives both activity and loadStatus.
                    LaunchedEffect(Unit) { EntitlementCheckTask(activity, loadStatus).run() }
                    // -1 shows an empty box, 0 the default settings, anything else the observed ones
                    val status = loadStatus.intValue
                    if (status != -1) {
                        if (status != 0) {
                            val content = activity.sharedViewModel.value
                            val defaults = AppSettingsSnapshot()
                            val observer = ThemeComposables.observeSettings(content.settings, defaults)
                            // The snapshot is read once, before the effects are built, and that
                            // same value is passed as the key argument at the LaunchedEffect call below.
                            val initialSnapshot = observer.value
                            // remember keeps one holder across recompositions, and apply
                            // overwrites its value with the latest snapshot on each pass, so tasks
                            // given this holder can read newer settings without being restarted.
                            val settingsHolder = remember { mutableStateOf(initialSnapshot) }.apply { value = initialSnapshot }
                            // The remote policy is fetched again for each new settings snapshot.
                            LaunchedEffect(initialSnapshot) { PlaylistFetchTask(activity, settingsHolder).run() }
                            // The notice ticker polls the backend the settings point at.
                            LaunchedEffect(observer.value.publicSetupBase) { NoticeTickerTask(activity, settingsHolder).run(this) }
                            val enabledFlag = observer.value.autoPipOnUserLeave
                            // Keyed on the flag, so the activity field is set on first composition
                            // and again only when the flag changes.
                            LaunchedEffect(enabledFlag) { activity.autoPipOnUserLeave = enabledFlag }
                            val styleKey = observer.value.theme
                            // onThemeChanged runs once per distinct theme value, not on every
                            // recomposition.
                            LaunchedEffect(styleKey) { activity.onThemeChanged(styleKey) }
                            // The browse content gets the same observer, so it reads the settings
                            // the theme is built from.
                            ThemeComposables.AppTheme(observer.value) { BrowseLambda(activity, observer)() }
                        } else {
                            // A fresh default AppSettingsSnapshot is built on each pass, and it is
                            // paired with empty content.
                            ThemeComposables.AppTheme(AppSettingsSnapshot()) {}
                        }
                    } else {
                        Box(Modifier.fillMaxSize())
                    }
            }
            2 -> {
                    val entry = capture as IptvServerEntry
                    // The display name is wrapped in quotes, so an entry named Home reads Remove
                    // "Home" from the saved list?
                    Text("Remove \"${entry.displayNameForUi()}\" from the saved list? This cannot be undone.")
            }
            3 -> {
                    // capture is the click handler; the button's inner content is shared, so this
                    // branch only supplies the action.
                    val buttonContent = SharedComposables.buttonContent
                    @Suppress("UNCHECKED_CAST")
                    TextButton(capture as () -> Unit, content = buttonContent)
            }
            4 -> {
                    Column(Modifier.padding(12f.dp)) {
                    // Top row: the league sits on the left, and SpaceBetween pushes the minute
                    // label to the right end.
                    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    val match = capture as LiveMatchUi
                    val typography = MaterialTheme.typography
                    // weight(1f) gives the league all the width left after the minute label, and
                    // the single ellipsized line keeps a long league name from pushing the minute
                    // off the row.
                    Text(match.league, Modifier.weight(1f), MaterialTheme.colorScheme.primary, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.labelSmall)
                    Text(match.minuteLabel, color = Color.White.copy(alpha = 0.7f), style = typography.labelSmall)
                    }
                    val spacing = 8f
                    Spacer(Modifier.height(spacing.dp))
                    // Bottom row: home and away names each take half of the width left after the
                    // score, which keeps the score centered.
                    Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
                    // Cast again because the match value from the first row is scoped to that
                    // row's lambda.
                    val match = capture as LiveMatchUi
                    val typography = MaterialTheme.typography
                    Text(match.home, Modifier.weight(1f), Color.White, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.bodySmall)
                    // With homeScore 2 and awayScore 1 this shows "2 - 1", padded 8dp on each
                    // side.
                    val score = "${match.homeScore} - ${match.awayScore}"
                    Text(score, Modifier.padding(horizontal = spacing.dp), Color.White, style = typography.titleSmall)
                    Text(match.away, Modifier.weight(1f), Color.White, textAlign = TextAlign.End, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.bodySmall)
                    }
                    }
            }
            else -> {
                    // Every id other than 0 to 4 lands here, and capture is called as composable
                    // content.
                    @Suppress("UNCHECKED_CAST")
                    (capture as @Composable () -> Unit).invoke()
            }
        }
    }
}
