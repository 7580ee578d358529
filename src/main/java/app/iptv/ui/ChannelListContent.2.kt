package app.iptv.ui

import R.b0_2
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import i0.o_2
import kotlinx.coroutines.CoroutineScope

/**
 * Fills a lazy list with one row per channel id.
 */
class ChannelListContent(
    private val channels: List<String>,
    private val showSelection: Boolean,
    private val onSwitch: () -> Unit,
    private val playerActions: LibraryBrowseViewModel,
    private val channelId: String,
    private val playback: PlaybackViewModel,
    private val scope: CoroutineScope,
    private val rowHeight: Float,
    private val focusHandle: o_2,
    private val selectedGroup: MutableState<String?>,
    private val selectedChannelId: MutableState<String?>,
    private val retryCount: b0_2,
    private val hideHandle: o_2
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyList: LazyListScope) {
        // Built once per invoke and shared by every row, not rebuilt per item.
        val content = ChannelItemContent(
            channels,
            showSelection,
            onSwitch,
            playerActions,
            channelId,
            playback,
            scope,
            rowHeight,
            focusHandle,
            selectedGroup,
            selectedChannelId,
            retryCount,
            hideHandle
        )
        // Keys are the channel ids, so ids in channels must be unique. A duplicate key makes the
        // lazy list throw.
        lazyList.items(
            count = channels.size,
            key = { index -> channels[index] }
        ) { index ->
            content(this, index)
        }
    }
}
