/*
 * Reconciles the selected group with the current group list. In multi-group mode, it only drops a
 * selection that is no longer listed and collapses the group. Otherwise, whenever groups exist it
 * picks a listed group, trying the search text, the active channel's group and then the first
 * group. It then resets scroll to 0 and clears the pending change.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.iptv.IptvChannelRegistry

class SelectionSyncJob(
    private val multiGroup: Boolean,
    private val groups: List<String>,
    private val viewModel: LibraryBrowseViewModel,
    private val playback: PlaybackViewModel,
    private val selectedGroup: MutableState<String?>,
    private val groupExpanded: MutableState<Boolean>,
    private val selectedChannelId: MutableState<String>,
    private val scrollState: MutableIntState,
    private val pendingChange: MutableState<Boolean?>,
) {
    suspend fun run() {
        if (multiGroup) {
            if (groups.isEmpty()) {
                selectedGroup.value = null
                groupExpanded.value = false
            } else if (selectedGroup.value != null && selectedGroup.value !in groups) {
                selectedGroup.value = null
                groupExpanded.value = false
            }
        } else {
            if (groups.isEmpty()) {
                selectedGroup.value = null
            } else {
                if (selectedGroup.value != null && selectedGroup.value !in groups) {
                    selectedGroup.value = null
                }

                if (selectedGroup.value == null || selectedGroup.value !in groups) {
                    val searchText = viewModel.searchQuery.value
                    // The channel that playback reports wins. A blank selectedChannelId counts as
                    // none.
                    val activeChannelId = playback.getCurrentChannelId()
                        ?: selectedChannelId.value.takeUnless { it.isBlank() }
                    val activeChannel = activeChannelId?.let(IptvChannelRegistry::byId)
                    // The search text is treated as a group name. This is true only if that
                    // group's channels include the active id; a null query gives false.
                    val activeGroupContainsSelectedChannel = searchText?.let { query ->
                        activeChannelId != null && IptvChannelRegistry.allChannelsInGroup(query).any { it.id == activeChannelId }
                    } ?: false

                    // For example, with groups [A, B], a null query and an active channel in group
                    // B, the result is B. With no active channel, it is A.
                    selectedGroup.value = when {
                        activeGroupContainsSelectedChannel -> searchText
                        activeChannel != null && activeChannel.group in groups -> activeChannel.group
                        searchText != null && searchText in groups -> searchText
                        else -> groups.first()
                    }
                }
            }
            scrollState.intValue = 0
            pendingChange.value = null
        }
    }
}
