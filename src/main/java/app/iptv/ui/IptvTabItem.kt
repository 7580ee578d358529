/*
 * Renders one tab of a lazy list as a status card labelled with the string at the given index.
 * Selection and clicks use the label with an "iptv:" prefix, so selectedKey must carry that prefix
 * to match.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.iptv.ui.ChannelComponents.renderStatusCard

class IptvTabItem(
    private val items: List<String>,
    private val selectedKey: String?,
    private val onClick: (String) -> Unit,
    private val focusable: Boolean,
    private val focusRequester: FocusRequester?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val label = items[index]
        // For example, the label "News" gives the token "iptv:News", which is both compared with
        // selectedKey and passed to onClick.
        val token = "iptv:$label"
        val selected = selectedKey == token
        // The focusable flag also decides playSound.
        renderStatusCard(
            text = label,
            highlighted = selected,
            onClick = remember(onClick, token) { { onClick(token) } },
            playSound = focusable,
            // Only the first tab takes the focus requester.
            modifier = if (focusable && focusRequester != null && index == 0) {
                Modifier.focusRequester(focusRequester)
            } else {
                Modifier
            },
        )
    }
}
