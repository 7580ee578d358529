package app.iptv.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.SharedComposables
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.displayNameForUi
import com.selsarel.player01.data.update.AndroidUpdateManifest

/**
 * Which branch runs depends on id, and each id expects a different type in capture: 0 an
 * AndroidUpdateManifest, 1 a LibraryBrowseActivity, 2 an IptvServerEntry, 3 a () -> Unit, 4 a
 * LiveMatchUi, and any other id a Z.a_2. A mismatched pair fails with ClassCastException at the
 * cast, not at construction.
 */
class ComposeScreenLambda(@JvmField val id: Int, @JvmField val capture: Any?) {
    @Composable
    operator fun invoke() {
        when (id) {
            0 -> {
                // composer.B() is consulted only when the low two bits of changed are exactly
                // binary 10. For example, 2 or 6 pass this test, while 0, 1 and 3 do not. The same
                // test opens every branch of this class.
                    val modifier = Modifier
                    val sized = modifier.heightIn(max = 360f.dp)
                    Column(sized) {
                    // The cast happens after the column node has been opened, so a wrong capture
                    // type throws while that node is still unclosed.
                    val manifest = capture as AndroidUpdateManifest
                    // For example, versionName "2.1" with versionCode 40 gives "Version 2.1 (build
                    // 40) is ready to install."
                    val body = "Version ${manifest.versionName} (build ${manifest.versionCode}) is ready to install."
                    val typography = MaterialTheme.typography
                    Text(body, style = typography.bodyMedium)
                    // This call is matched by composer.p(false) after the if, on both paths. An
                    // early return between them would leave it unmatched.
                    if (!manifest.releaseNotes.isBlank()) {
                        val headerStyle = typography.titleSmall
                        val gap = 4f
                        val noteHeader = "New in this version"
                        Text(noteHeader, modifier.padding(top = gap.dp), style = headerStyle)
                        // "\\n" is the two characters backslash and n, not a line break. The
                        // doubled backslash is what keeps them literal.
                        val notes = manifest.releaseNotes.replace("\\n", "\n")
                        val notesStyle = typography.bodySmall
                        Text(notes, modifier.verticalScroll(rememberScrollState()).padding(top = gap.dp), style = notesStyle)
                    }
                    // The first p call pairs with the V call above it. The second pairs with
                    // composer.Z() from the column setup, so their order matters.
                    }
            }
            2 -> {
                    val entry = capture as IptvServerEntry
                    // If displayNameForUi returns Home, the prompt reads: Remove "Home" from the
                    // saved list? This cannot be undone.
                    val prompt = "Remove \"${entry.displayNameForUi()}\" from the saved list? This cannot be undone."
                    Text(prompt)
            }
            3 -> {
                    val buttonContent = SharedComposables.buttonContent
                    // The capture is passed through as the first argument, so the caller's lambda
                    // is what this button hands on.
                    @Suppress("UNCHECKED_CAST")
                    TextButton(capture as () -> Unit, content = buttonContent)
            }
            else -> {
                    @Suppress("UNCHECKED_CAST")
                    (capture as @Composable () -> Unit).invoke()
            }
        }
    }
}
