/*
 * Suspending step that restores list position and focus for the current channel. It returns early
 * unless a focus index is set, auto-switching is on, nothing is busy, and playback is stopped or
 * retrying. It then either switches the selected group to the one holding the current channel, or
 * scrolls both lists, waits briefly and requests focus. retryCount remembers the focus index
 * already handled, so repeat runs with the same index do nothing.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.library.PlaybackViewModel
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class ChannelSelectionJob(
    private val autoSwitchEnabled: Boolean,
    private val isBusy: Boolean,
    private val groups: List<String>,
    private val playback: PlaybackViewModel,
    private val channelId: String?,
    private val channels: List<ChannelItem>,
    private val focusIndex: MutableState<Int>,
    private val isPlaying: MutableState<Boolean>,
    private val retries: MutableState<Int>,
    private val selectedGroup: MutableState<String?>,
    private val selectedChannelId: MutableState<String?>,
    private val retryCount: MutableIntState,
    private val groupListState: LazyListState,
    private val channelListState: LazyListState,
    private val foundHandle: FocusRequester,
    private val notFoundHandle: FocusRequester
) {
    suspend fun run() {
        if (focusIndex.value == 0 || !autoSwitchEnabled || isBusy) return
        if (isPlaying.value && retries.value == 0) return
        if (groups.isEmpty() || selectedGroup.value == null) return

        // The playing channel wins, and a blank selected id counts as none.
        val targetCh = playback.getCurrentChannelId()
            ?: selectedChannelId.value?.takeIf { it.isNotBlank() }
        val targetCi = if (targetCh != null) IptvChannelRegistry.byId(targetCh) else null

        // Switch to the group of the current channel when the selected group does not contain it
        if (targetCi != null && targetCi.group in groups &&
            selectedGroup.value in groups &&
            IptvChannelRegistry.allChannelsInGroup(selectedGroup.value!!).none { it.id == targetCh }) {
            // Returning here leaves scrolling and focus to a later run with the new group.
            selectedGroup.value = targetCi.group
            return
        }

        // Example: focusIndex 3 and retryCount 2 go on, and the last line then sets retryCount to
        // 3, so the next run with index 3 stops here.
        if (focusIndex.value == retryCount.intValue) return

        val groupIdx = groups.indexOf(selectedGroup.value)
        // runCatching drops any scroll failure so focus is still attempted.
        if (groupIdx >= 0) runCatching { groupListState.scrollToItem(groupIdx) }

        val found = channelId != null && channels.any { it.id == channelId }
        if (found) channels.indexOfFirst { it.id == channelId }.takeIf { it >= 0 }
            ?.let { idx -> runCatching { channelListState.scrollToItem(idx) } }

        // Give the lists time to settle before moving focus
        delay(80L)

        if (found) runCatching { foundHandle.requestFocus() } else runCatching { notFoundHandle.requestFocus() }
        retryCount.intValue = focusIndex.value
    }
}
