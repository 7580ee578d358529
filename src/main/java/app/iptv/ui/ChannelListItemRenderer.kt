/*
 * Renders one row of a lazy channel list by index and hands its callbacks to channelItemCard.
 * isFavoriteList switches the row between two modes. In the favorite list the row has no favorite
 * toggle, is never marked focusable and may get a focus requester. Outside that list the toggle
 * exists, and the row is focusable when it holds the current channel. The favorite mark comes from
 * the shared selectedIds set.
 */
package app.iptv.ui

import com.selsarel.player01.data.library.ChannelItem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

class ChannelListItemRenderer(
    val channels: List<ChannelItem>,
    val isFavoriteList: Boolean,
    val viewState: PlaybackViewModel,
    val onItemClick: () -> Unit,
    val itemActions: LibraryBrowseViewModel,
    val focusedId: String?,
    val onFocused: FocusRequester,
    val onFirst: FocusRequester,
    val expandedState: MutableState<String?>,
    val selectedIds: MutableState<Set<String>>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope, index: Int) {
        // index must lie within channels, or this throws.
        val item = channels[index]
        val isSelfList = isFavoriteList
        val onClick = remember(isSelfList, item, viewState, onItemClick, itemActions) {
            // expandedState is captured but is not a remember key, so the action keeps the state
            // object it was first built with.
            ChannelRowClickAction(isSelfList, item, viewState, onItemClick, itemActions, expandedState, 1)
        }
        val onFavoriteToggle = if (isSelfList) null else remember(onItemClick, itemActions, item, viewState) {
            unitAction(ChannelSelectCallback(onItemClick, itemActions, item, viewState, 3))
        }
        // Reading selectedIds.value here recomposes the row whenever the set is replaced.
        val isFavorite = selectedIds.value.contains(item.id)
        val onPressed = remember(itemActions, item) { unitAction(ChannelIdAction(itemActions, item, 1)) }
        val focusable = !isSelfList && viewState.getCurrentChannelId() == item.id
        // The remembered channel gets the focus requester, else the first row of the list.
        val focusRequester = if (isSelfList && focusedId != null && item.id == focusedId) {
            onFocused
        } else if (isSelfList && index == 0) {
            onFirst
        } else {
            null
        }
        channelItemCard(
            item,
            onClick,
            !isSelfList,
            onFavoriteToggle,
            isFavorite,
            onPressed,
            isSelfList,
            focusable,
            focusRequester = focusRequester
        )
    }
}

/** The Java callbacks are raw Function0s; channelItemCard takes () -> Unit. */
private fun unitAction(action: Function0<*>): () -> Unit = { action.invoke() }
