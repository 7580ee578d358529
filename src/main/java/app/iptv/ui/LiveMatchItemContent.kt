/*
 * Adds one row per live match to a lazy list, reading the shared state's current list.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.selsarel.player01.LiveMatchUi

/** One [liveMatchItem] row per live match. */
internal fun LazyListScope.liveMatchItemContent(
    filterSelected: Boolean,
    serverliveMatchItems: MutableState<List<LiveMatchUi>>,
) {
    // Items have no keys, so rows are identified by their position.
    items(serverliveMatchItems.value.size) { index ->
        liveMatchItem(
            serverliveMatchItems.value[index],
            filterSelected,
        )
    }
}
