package app.iptv.ui

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

internal class ChannelRowContent(
    private val channels: List<String>,
    private val selectedKey: String,
    private val onSelect: (String) -> Unit,
    private val favorites: Boolean,
    private val spacing: Float,
    private val focusRequester: FocusRequester?,
) {
    @Composable
    operator fun invoke(index: Int) {
        val name = channels[index]
        // A row is selected when selectedKey equals "iptv:" plus its name, and the same key is passed
        // to onSelect.
        val key = "iptv:" + name
        val selected = selectedKey == key
        var focusModifier: Modifier = Modifier
        // spacing is used as the row height in dp, not as a gap.
        val sizeModifier = Modifier.height(spacing.dp)
        // Only the first row takes the initial focus.
        if (favorites) {
            if (focusRequester != null && index == 0) {
                focusModifier = Modifier.focusRequester(focusRequester)
            }
        }
        // The height comes before the focus modifier in the chain, and the last argument is always
        // true.
        ChannelComponents.renderStatusCard(name, selected, { onSelect(key) }, favorites, sizeModifier.then(focusModifier), true)
    }

}
