package app.iptv.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

/**
 * Keeps the selection in [selection] (stored as "iptv:<id>") in sync with the current [channels] list.
 *
 * When [leftColumnFocusable] is true:
 * - List empty → clear selection.
 * - Selected channel no longer in list → clear.
 * - Nothing selected → select first channel.
 *
 * When [leftColumnFocusable] is false:
 * - An existing selection is kept.
 * - Otherwise, if the list is non-empty, select the first channel and invoke [onFirstSelected].
 */
@Suppress("FunctionName")
class ChannelSelectionSync(
    private val leftColumnFocusable: Boolean,
    private val channels: List<String>,

    private val onFirstSelected: () -> Unit,
    private val selection: MutableState<String?>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (leftColumnFocusable) {
            when {
                channels.isEmpty() -> selection.value = null
                else -> {
                    val selected = selection.value
                    // The selection carries the "iptv:" prefix but channels holds bare ids. The
                    // prefix is stripped before the lookup, so "iptv:42" matches "42".
                    if (selected != null && !channels.contains(selected.removePrefix("iptv:"))) {
                        selection.value = null
                    }
                    // The value is re-read after a possible clear, so a stale selection is
                    // replaced by the first channel in the same pass.
                    if (selection.value == null) {
                        selection.value = "iptv:${channels.first()}"
                    }
                }
            }
        } else {
            // Any existing selection is kept, even one no longer in the list. onFirstSelected is
            // called only when this branch makes the first selection itself.
            if (selection.value != null) return
            if (channels.isNotEmpty()) {
                selection.value = "iptv:${channels.first()}"
                onFirstSelected()
            }
        }
    }
}
