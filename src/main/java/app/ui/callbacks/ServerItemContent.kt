/*
 * Renders one row of the server list: it picks the entry by index, derives active and selected
 * flags from shared state, and passes three remembered click callbacks to the card.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServersStore
import app.config.IptvServerRepository

@Composable
fun ServerItemContent(
    index: Int,
    servers: List<IptvServerEntry>,
    viewModel: IptvServerRepository,
    context: Context,
    serversStore: MutableState<IptvServersStore.State>,
    selectedServerIds: MutableState<Set<String>>,
    editingServer: MutableState<IptvServerEntry?>,
    pendingDelete: MutableState<IptvServerEntry?>,
) {
    // Both flags use the migrated entry's id: the row is active when that id equals the store's
    // activeServerId, and selected when the id is in the set, so an empty set selects nothing.
    val server = servers[index].withMigratedPlaylistLines()
    val isActive = server.id == serversStore.value.activeServerId
    val isSelected = selectedServerIds.value.contains(server.id)
    val onActivate = remember(viewModel, server, context) { ServerEntryCallback(viewModel, server, context) }
    // Edit and delete share one callback class with different target state and kind, and each is
    // remembered by server only.
    val onEdit = remember(server) { ServerStateCallback(server, editingServer, 0) }
    val onDelete = remember(server) { ServerStateCallback(server, pendingDelete, 1) }
    ServerCard(
        server,
        isActive,
        isSelected,
        onActivate,
        onEdit,
        onDelete,
    )
}
