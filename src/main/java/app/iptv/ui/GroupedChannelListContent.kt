/*
 * Fills its BoxWithConstraints with a time row holding one GroupedChannelList, whose row height
 * comes from the width the box measured. Every input is fixed at construction, so new items, a new
 * selection or new callbacks need a new instance. invoke needs the BoxWithConstraintsScope, so it
 * can only be called from inside a BoxWithConstraints content lambda.
 */
package app.iptv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.TvTimeRow

class GroupedChannelListContent(
    private val spacing: Dp,
    private val columns: Int,
    private val items: List<String>,
    private val selectedKey: String?,
    private val onClick: (String) -> Unit,
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The width left after columns − 1 gaps is split over the columns, then clamped to 22–52
        // dp. Example: 400 dp, 4 columns, 8 dp spacing gives (400 − 24) / 4 = 94 dp, clamped to 52
        // dp.
        val cellHeight = ((scope.maxWidth - (spacing * (columns - 1))) / columns).coerceIn(22.dp, 52.dp)
        // The row's gaps use the same spacing value that the height formula subtracts from the
        // width.
        TvTimeRow(
            modifier = Modifier.fillMaxSize(),
            arrangement = Arrangement.spacedBy(spacing),
        ) {
            // rowHeight gets the clamped cell height, so rows stay between 22 and 52 dp whatever
            // the width.
            GroupedChannelList(
                rows = items,
                selectedKey = selectedKey,
                onClick = onClick,
                enabled = enabled,
                rowHeight = cellHeight,
                focusRequester = focusRequester,
            )
        }
    }
}
