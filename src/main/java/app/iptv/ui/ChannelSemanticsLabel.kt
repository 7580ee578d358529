/*
 * Supplies a semantics block that describes a channel to accessibility services by its name and
 * group.
 */
package app.iptv.ui

import com.selsarel.player01.data.library.ChannelItem
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

@Suppress("FunctionName")
class ChannelSemanticsLabel(
    private val channel: ChannelItem
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // A channel named "News" in group "UK" reads as "News, UK".
        semantics.contentDescription = "${channel.name}, ${channel.group}"
    }
}
