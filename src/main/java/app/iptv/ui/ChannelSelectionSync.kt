package app.iptv.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

/**
 * Keeps the selection in [lastContentType] (stored as "iptv:<id>") in sync with the current [channels] list.
 *
 * When [leftColumnFocusable] is true:
 * - List empty → clear selection.
 * - Selected channel no longer in list → clear.
 * - Nothing selected → select first channel.
 *
 * When [leftColumnFocusable] is false:
 * - An existing selection is kept.
 * - Otherwise, if the list is non-empty, select the first channel and invoke [firstStreamId].
 */
@Suppress("FunctionName")
class ChannelSelectionSync(
    private val leftColumnFocusable: Boolean,
    private val channels: List<String>,

    private val firstStreamId: () -> Unit,
    private val lastContentType: MutableState<String?>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (leftColumnFocusable) {
            when {
                channels.isEmpty() -> lastContentType.value = null
                else -> {
                    val selected = lastContentType.value
                    // The selection carries the "iptv:" prefix but channels holds bare ids. The
                    // prefix is stripped before the lookup, so "iptv:42" matches "42".
                    if (selected != null && !channels.contains(selected.removePrefix("iptv:"))) {
                        lastContentType.value = null
                    }
                    // The value is re-read after a possible clear, so a stale selection is
                    // replaced by the first channel in the same pass.
                    if (lastContentType.value == null) {
                        lastContentType.value = "iptv:${channels.first()}"
                    }
                }
            }
        } else {
            // Any existing selection is kept, even one no longer in the list. firstStreamId is
            // called only when this branch makes the first selection itself.
            if (lastContentType.value != null) return
            if (channels.isNotEmpty()) {
                lastContentType.value = "iptv:${channels.first()}"
                firstStreamId()
            }
        }
    }
}
