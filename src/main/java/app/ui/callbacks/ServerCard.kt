/*
 * Compose cards for the server list screen. SectionCard wraps any column of content in a
 * full-width SettingsCard with 14dp padding. ServerCard turns one server entry into three text
 * lines, built from its mode, last error and readiness flags, plus buttons that call the three
 * callbacks the caller passes in.
 */
package app.ui.callbacks

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.SettingsCard
import app.ui.theme.SelectedColor
import app.ui.theme.TextMuted
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvSourceMode
import com.selsarel.player01.data.iptv.displayNameForUi

/** A card of the add-server screen holding a column of [content]. */
@Composable
fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    SettingsCard(Modifier.fillMaxWidth(), 14.dp) {
        Column(Modifier.fillMaxWidth(), content = content)
    }
}

/** One saved server: name, source, catalog state or last error, and its Use / Edit / Remove actions. */
@Composable
fun ServerCard(
    server: IptvServerEntry,
    isActive: Boolean,
    isSelected: Boolean,
    onActivate: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Each source mode chooses the address to show: the Xtream base URL, the M3U playlist URL, or
    // no address for Demo.
    val source = when (server.mode) {
        IptvSourceMode.XTREAM -> "Xtream · " + server.xtreamBaseUrl
        IptvSourceMode.M3U_URL -> "M3U · " + server.m3uUrl
        IptvSourceMode.DEMO -> "Demo"
    }
    // A recorded error wins over both readiness flags, and catalogReady wins over
    // liveChannelsReady. For example, lastError "timeout" with catalogReady true shows "Error:
    // timeout".
    val state = server.lastError?.let { "Error: $it" }
        ?: if (server.catalogReady) "Catalog ready" else if (server.liveChannelsReady) "Live channels ready" else "Not loaded yet"
    // Active and selected servers get the same 2dp border. Only the "(active)" suffix and the
    // missing Use button tell them apart.
    val frame = if (isActive || isSelected) Modifier.border(2.dp, SelectedColor, RoundedCornerShape(12.dp)) else Modifier
    SettingsCard(Modifier.fillMaxWidth().then(frame), 10.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted column takes all width the buttons leave, which keeps the buttons at
            // the row's end.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    server.displayNameForUi() + if (isActive) " (active)" else "",
                    color = Color.White,
                    style = MaterialTheme.typography.titleSmall,
                )
                // A single line keeps a long URL from making the card taller.
                Text(source, color = TextMuted, maxLines = 1, style = MaterialTheme.typography.bodySmall)
                Text(state, color = TextMuted, style = MaterialTheme.typography.labelSmall)
            }
            // The active server has no Use button, so onActivate can only fire for an inactive
            // server.
            if (!isActive) TextButton(onClick = onActivate) { Text("Use") }
            TextButton(onClick = onEdit) { Text("Edit") }
            TextButton(onClick = onDelete) { Text("Remove") }
        }
    }
}
