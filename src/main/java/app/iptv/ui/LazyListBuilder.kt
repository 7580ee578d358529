/*
 * Adds one lazy-list item per channel in items. kind selects the key function and the row kind,
 * and any value other than 0 or 1 uses row kind 2.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.selsarel.player01.data.library.ChannelItem
import common.ItemKeyFunction

class LazyListBuilder(
    val kind: Int,
    val items: MutableState<List<ChannelItem>>,
    val titleState: MutableState<String?>,
    val subtitleState: MutableState<String?>,
    val listState: MutableState<Any?>,
    val footerState: MutableState<Any?>,
    val focusState: R.b0_2,
    val showFooter: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(p1: LazyListScope) {
        // Every kind lists the same channels; only the key function and the row kind differ.
        when (kind) {
            0 -> {
                // The count is read from items.value when the builder runs, so it follows the list
                // the state holds at that moment. The keys must be unique among the items, because
                // a lazy list throws on duplicate keys.
                p1.items(
                    items.value.size,
                    key = ItemKeyFunction(items, 13),
                    itemContent = LazyChannelRow(0, items, titleState, subtitleState, listState, footerState, focusState, showFooter)
                )
            }

            1 -> {
                p1.items(
                    items.value.size,
                    key = ItemKeyFunction(items, 15),
                    itemContent = LazyChannelRow(1, items, titleState, subtitleState, listState, footerState, focusState, showFooter)
                )
            }

            else -> {
                p1.items(
                    items.value.size,
                    key = ItemKeyFunction(items, 14),
                    itemContent = LazyChannelRow(2, items, titleState, subtitleState, listState, footerState, focusState, showFooter)
                )
            }
        }
    }
}
