/*
 * Composes one row of the channel list for a given index. It looks up the channel id, works out
 * selection and logo, builds the tap and edit callbacks, and hands all of it to posterCard. The
 * selection, pending and tap-count state is shared between ChannelConfirmTapAction and
 * ChannelEditAction, so both see the same taps.
 */
package app.iptv.ui

import R.b0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.iptv.editing.ChannelEditAction
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import i0.o_2
import kotlinx.coroutines.CoroutineScope

class ChannelItemContent(
    private val channels: List<String>,
    private val isEditable: Boolean,
    private val onConfirm: () -> Unit,
    private val playerActions: LibraryBrowseViewModel,
    private val groupId: String,
    private val playback: PlaybackViewModel,
    private val scope: CoroutineScope,
    private val rowHeight: Float,
    private val focusHandle: o_2,
    private val selectedChannelId: MutableState<String?>,
    private val pendingChannelId: MutableState<String?>,
    private val tapCount: b0_2,
    private val hideHandle: o_2
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val channelId = channels[index]
        val isSelected = channelId == selectedChannelId.value
        val logoUrl = findGroupLogoUrl(channelId)
        // The action is cached across recompositions and rebuilt only when one of these keys
        // changes. The shared state holders and hideHandle are not keys, so swapping only them
        // keeps the old action.
        val onClick = remember(channelId, isEditable, onConfirm, playerActions, groupId, playback, this.scope) {
            ChannelConfirmTapAction(
                channelId, isEditable, onConfirm, selectedChannelId,
                pendingChannelId, tapCount, playerActions, playback,
                this.scope, groupId, hideHandle
            )
        }
        val onEdit: (() -> Unit)? = if (isEditable) {
            remember(channelId) {
                ChannelEditAction(channelId, selectedChannelId, pendingChannelId, tapCount)
            }
        } else {
            null
        }
        // The focus handle goes to posterCard only for the selected row of an editable list, and
        // every other row gets null.
        val onFallback = if (isEditable && channelId == selectedChannelId.value) focusHandle else null
        posterCard(
            channelId,
            isSelected,
            logoUrl,
            onClick,
            rowHeight,
            isEditable,
            onEdit,
            onFallback
        )
    }
}
