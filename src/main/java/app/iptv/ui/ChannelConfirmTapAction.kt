/*
 * Handles a tap on one channel row. Every tap marks the channel as selected, and with
 * requiresConfirm off, onConfirmed runs at once. With it on, the first tap on a channel makes it
 * the pending one and calls searchChannelsAndPlay. A repeat tap on the pending channel confirms
 * once tapCount.i() reaches 2, and then passes 0 to tapCount.k.
 */
package app.iptv.ui

import R.b0_2
import androidx.compose.runtime.MutableState
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import i0.o_2
import kotlinx.coroutines.CoroutineScope

class ChannelConfirmTapAction(
    private val channelId: String,
    private val requiresConfirm: Boolean,
    private val onConfirmed: () -> Unit,
    private val selectedChannelId: MutableState<String?>,
    private val pendingChannelId: MutableState<String?>,
    private val tapCount: b0_2,
    private val playerActions: LibraryBrowseViewModel,
    private val playback: PlaybackViewModel,
    private val scope: CoroutineScope,
    private val groupId: String,
    private val hideHandle: o_2
) : Function0<Unit> {

    override fun invoke() {
        selectedChannelId.value = channelId
        if (requiresConfirm) {
            // A second tap on the pending channel confirms it
            if (pendingChannelId.value == channelId) {
                tapCount.k(tapCount.i() + 1)
                if (tapCount.i() >= 2) {
                    onConfirmed.invoke()
                    tapCount.k(0)
                } else {
                    searchChannelsAndPlay(playerActions, playback, scope, groupId, hideHandle, channelId)
                }
            } else {
                // A tap on a different channel replaces the pending one and restarts the count at
                // 1, so confirming needs two taps in a row on the same channel.
                pendingChannelId.value = channelId
                tapCount.k(1)
                searchChannelsAndPlay(playerActions, playback, scope, groupId, hideHandle, channelId)
            }
        } else {
            onConfirmed.invoke()
        }
    }
}
