/*
 * Renders the IPTV servers screen. A launched effect reloads the repository's servers and copies
 * each emission of its servers flow into a local state, and that state drives the saved list. The
 * add-form values live in remembered states handed to ServerFormCard, which reads and writes them
 * directly. A non-null editingServer swaps the add form for EditServerForm, which saves through
 * IptvSetupAction and updateServer, and a non-null pendingDelete opens the removal dialog.
 */
package addserver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.activation.IptvSetupAction
import app.config.IptvServerRepository
import app.iptv.settings.ComposeScreenLambda
import app.iptv.settings.TextContentLambda
import app.ui.AppBackground
import app.ui.callbacks.ItemIndexProbe
import app.ui.callbacks.ServerActionCallback
import app.ui.callbacks.ServerItemContent
import app.ui.callbacks.SectionCard
import app.ui.callbacks.ServerFormCard
import app.util.showToast
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServersStore
import com.selsarel.player01.data.iptv.IptvSourceMode

/**
 * The IPTV servers screen: the form adding an M3U or Xtream server ([preferXtream] preselects
 * Xtream), then the saved servers, each of which can be made active, edited or removed.
 */
@Composable
fun AddServerScreen(viewModel: IptvServerRepository, preferXtream: Boolean, onBack: () -> Unit) {
    val context = LocalContext.current
    val settings = viewModel.settings.collectAsState().value
    val serversStore = remember { mutableStateOf(IptvServersStore.State()) }
    // Keyed on the repository, so a new instance cancels and restarts this effect and reloads
    // again. collect suspends for as long as the flow keeps emitting, so reloadServers has to run
    // before it.
    LaunchedEffect(viewModel) {
        viewModel.reloadServers()
        viewModel.servers.collect { serversStore.value = it }
    }
    // Starts at 2 when preferXtream is set, otherwise at 1. It is remembered without a key, so a
    // later change of preferXtream does not move the selected tab.
    val selectedTab = remember { mutableIntStateOf(if (preferXtream) 2 else 1) }
    // These form values use remember, not rememberSaveable, so they reset whenever the screen
    // leaves composition.
    val serverName = remember { mutableStateOf("") }
    val playlistUrl = remember { mutableStateOf("") }
    val serverUrl = remember { mutableStateOf("") }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val extraUrlsEnabled = remember { mutableStateOf(false) }
    val extraUrls = remember { mutableStateOf("") }
    val selectedServerIds = remember { mutableStateOf(emptySet<String>()) }
    // Save and cancel in EditServerForm both set this back to null, which brings the add form
    // back.
    val editingServer = remember { mutableStateOf<IptvServerEntry?>(null) }
    val pendingDelete = remember { mutableStateOf<IptvServerEntry?>(null) }
    // The count, the keys and the item lookups below all use this one snapshot, so they agree
    // within a single composition.
    val servers = serversStore.value.servers

    Box(Modifier.fillMaxSize()) {
        AppBackground(Modifier.fillMaxSize(), settings)
        LazyColumn(
            Modifier.fillMaxSize().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Row(Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = onBack) { Text("Back") }
                    Text("IPTV servers", color = Color.White, style = MaterialTheme.typography.titleLarge)
                }
            }
            item {
                // While a saved server is being edited, its form takes the place of the add form.
                val editing = editingServer.value
                if (editing != null) {
                    EditServerForm(viewModel, editing, editingServer)
                } else {
                    ServerFormCard(
                        context, viewModel, selectedTab, serverName, playlistUrl, serverUrl, username, password,
                        extraUrlsEnabled, extraUrls,
                    )
                }
            }
            item { TextContentLambda(if (servers.isEmpty()) "No saved servers yet" else "Saved servers", 4)() }
            // Rows are keyed by server id, so item state stays with its server when the list
            // changes order. LazyColumn throws on a duplicate key, so ids must be unique.
            items(servers.size, key = { servers[it].id }, contentType = ItemIndexProbe(servers, 0)) { index ->
                ServerItemContent(index, servers, viewModel, context, serversStore, selectedServerIds, editingServer, pendingDelete)
            }
        }
    }

    // The dialog is composed only while pendingDelete holds a server. onDismissRequest clears it,
    // which removes the dialog on the next recomposition.
    pendingDelete.value?.let { server ->
        @Suppress("UNCHECKED_CAST")
        val onRemove = remember(server) { ServerActionCallback(viewModel, server, context, pendingDelete as MutableState<String?>) }
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { TextContentLambda("Remove server", 0)() },
            text = { ComposeScreenLambda(2, server)() },
            confirmButton = { TextButton(onClick = onRemove) { Text("Remove") } },
            dismissButton = { ComposeScreenLambda(3, { pendingDelete.value = null })() },
        )
    }
}

/** Edits a saved server's name and its playlist URLs (one per line) or Xtream login; an invalid form is refused with a toast. */
@Composable
private fun EditServerForm(viewModel: IptvServerRepository, server: IptvServerEntry, editingServer: MutableState<IptvServerEntry?>) {
    val context = LocalContext.current
    // Every field is keyed on server, so opening the form for another entry resets all of them to
    // that entry's values and drops unsaved edits.
    val name = remember(server) { mutableStateOf(server.name) }
    val urls = remember(server) {
        // The primary URL comes first, then the extra lines, with blank lines dropped. For
        // example, m3uUrl "a" with the extra lines "b", "" and "c" gives the three lines a, b and
        // c, and an empty m3uUrl with the extra line "b" gives just b.
        mutableStateOf((listOf(server.m3uUrl) + server.extraM3uUrlsText.lines()).filter { it.isNotBlank() }.joinToString("\n"))
    }
    val xtreamUrl = remember(server) { mutableStateOf(server.xtreamBaseUrl) }
    val user = remember(server) { mutableStateOf(server.xtreamUser) }
    val pass = remember(server) { mutableStateOf(server.xtreamPass) }
    // The action receives the state holders rather than their values, so it can read the text
    // current at click time instead of at construction.
    val onSave = remember(server) {
        IptvSetupAction(name, urls, xtreamUrl, user, pass, { message -> showToast(context, message) }, { updated ->
            editingServer.value = null
            // The edit form closes before updateServer runs, so the add form returns at once. The
            // toast shows the error's message, or "Server saved" when no error is passed.
            viewModel.updateServer(updated) { e -> showToast(context, e?.message ?: "Server saved") }
        }, server)
    }
    SectionCard {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TextContentLambda("Edit server", 1)()
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Server name") }, singleLine = true)
                // The fields follow the entry's mode: M3U gets the URL box, XTREAM gets the
                // portal, user and password boxes, and DEMO gets none, which leaves only the name
                // editable.
                when (server.mode) {
                    IptvSourceMode.M3U_URL -> OutlinedTextField(urls.value, { urls.value = it }, label = { Text("M3U URLs (one per line)") }, minLines = 2)
                    IptvSourceMode.XTREAM -> {
                        OutlinedTextField(xtreamUrl.value, { xtreamUrl.value = it }, label = { Text("Portal URL") }, singleLine = true)
                        OutlinedTextField(user.value, { user.value = it }, label = { Text("Username") }, singleLine = true)
                        OutlinedTextField(pass.value, { pass.value = it }, label = { Text("Password") }, singleLine = true)
                    }
                    IptvSourceMode.DEMO -> Unit
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = onSave) { Text("Save changes") }
                    // Cancel only clears editingServer. The form then leaves composition, and its
                    // remembered edits are dropped without saving.
                    TextButton(onClick = { editingServer.value = null }) { Text("Cancel") }
                }
            }
    }
}
