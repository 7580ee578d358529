/*
 * Renders the server form as a set of fields whose visibility follows the selected source tab, and
 * every edit writes straight into the caller's state holders. The tab decides which URL fields
 * appear, and the extra-URLs switch adds a multi-line field for any non-zero tab. Save builds one
 * remembered handler from all these holders and the context, and hands it to the button, so the
 * saving itself happens in that handler rather than here.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.selsarel.player01.data.iptv.IptvPlaylistUrlSupport
import app.iptv.ui.ServerActionHandler
import theme.TextSecondary
import app.config.IptvServerRepository

/**
 * There is no layout wrapper of its own, so the children stack inside whatever container the
 * caller puts this in.
 */
@Composable
fun ServerFormContent(
    context: Context,
    viewModel: IptvServerRepository,
    selectedTab: MutableIntState,
    serverName: MutableState<String>,
    playlistUrl: MutableState<String>,
    serverUrl: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    extraUrlsEnabled: MutableState<Boolean>,
    extraUrls: MutableState<String>,
) {
    Text(
        "Source type",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
    Spacer(Modifier.height(8.dp))
    // Source type chips: 1 = playlist, 2 = server login, 0 = neither
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each chip selects itself by writing its own number into the shared tab; exactly one chip
        // is highlighted for tabs 0, 1 or 2, and none for any other value.
        FilterChip(
            selected = selectedTab.intValue == 1,
            onClick = { selectedTab.intValue = 1 },
            label = { Text("M3U") },
        )
        FilterChip(
            selected = selectedTab.intValue == 2,
            onClick = { selectedTab.intValue = 2 },
            label = { Text("Xtream") },
        )
        FilterChip(
            selected = selectedTab.intValue == 0,
            onClick = { selectedTab.intValue = 0 },
            label = { Text("Other") },
        )
    }
    Spacer(Modifier.height(12.dp))

    // The name field shows on every tab, including 0.
    OutlinedTextField(
        value = serverName.value,
        onValueChange = { serverName.value = it },
        label = { Text("Server name") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedBorderColor = MaterialTheme.colorScheme.primary,
            unfocusedBorderColor = TextSecondary,
        ),
    )

    // Tab-specific fields are hidden, not cleared: switching from M3U to Xtream leaves
    // playlistUrl's text in its state, so it reappears on switching back.
    if (selectedTab.intValue == 1) {
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = playlistUrl.value,
            onValueChange = { playlistUrl.value = it },
            label = { Text("M3U URL") },
            minLines = 2,
            modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = TextSecondary,
            ),
        )
        // This hint comes from the playlist URL helper and appears only alongside the M3U URL
        // field.
        Text(
            IptvPlaylistUrlSupport.INSTANCE.extensionsHint(),
            modifier = Modifier.padding(top = 4.dp),
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    if (selectedTab.intValue == 2) {
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = serverUrl.value,
            onValueChange = { serverUrl.value = it },
            label = { Text("Portal URL") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = TextSecondary,
            ),
        )
        Spacer(Modifier.height(8.dp))
        // Username and password split the row equally because both use weight(1f).
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = username.value,
                onValueChange = { username.value = it },
                label = { Text("Username") },
                singleLine = true,
                modifier = Modifier.weight(1f),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = TextSecondary,
                ),
            )
            // Only the on-screen text is masked; password.value still holds the plain text.
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                modifier = Modifier.weight(1f),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = TextSecondary,
                ),
            )
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "Extra playlist URLs (one per line)",
            modifier = Modifier.weight(1f),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The switch is shown on every tab, including 0, even though its text field below is not.
        Switch(
            checked = extraUrlsEnabled.value,
            onCheckedChange = { extraUrlsEnabled.value = it },
        )
    }

    // Both conditions must hold: with the switch on but tab 0, the field is hidden while its text
    // stays in extraUrls.
    if (extraUrlsEnabled.value && selectedTab.intValue != 0) {
        OutlinedTextField(
            value = extraUrls.value,
            onValueChange = { extraUrls.value = it },
            label = { Text("Playlist URLs") },
            minLines = 2,
            modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = TextSecondary,
            ),
        )
    }

    Spacer(Modifier.height(12.dp))
    // remember is keyed only on context and viewModel, so the handler is built once for each pair;
    // if the caller passes different state holders without changing those keys, the remembered
    // handler keeps the old ones. It receives the holders themselves, not their current values.
    val onSave = remember(context, viewModel) {
        ServerActionHandler(
            viewModel,
            selectedTab,
            playlistUrl,
            extraUrlsEnabled,
            extraUrls,
            serverName,
            serverUrl,
            username,
            password,
            context,
            5,
        )
    }
    // The button has no enabled condition, so it can be clicked even with every field empty.
    Button(
        onClick = onSave,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
    ) {
        Text("Save")
    }
}
