package app.iptv.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.library.LibraryBrowseViewModel

class CatalogOrderSyncObserver(
    private val itemsState: MutableState<List<String>>,
    private val selectedIdsState: MutableState<List<String>>,
    private val viewModel: LibraryBrowseViewModel,
    private val groupState: MutableState<String?>,
    private val orderIdsState: MutableState<List<String>>,
    private val pendingIdsState: MutableState<List<String>>,
    private val pendingCountState: MutableState<Int>,
) : DisposableEffectResult {
    /**
     * On dispose, up to three independent saves run in a fixed order, and each is skipped when its
     * input is empty.
     */
    override fun dispose() {
        val items = itemsState.value
        val selectedIds = selectedIdsState.value

        // The ids of selectedIds are re-sent in the order of items only when items is not empty.
        if (items.isNotEmpty()) {
            viewModel.updateLiveGroupOrder(
                LibraryBrowseViewModel.reconcileOrder(items, selectedIds.toSet())
            )
        }

        val group = groupState.value
        val orderIds = orderIdsState.value
        // The group's channel order is saved only with a non-null group and a non-empty order.
        if (group != null && orderIds.isNotEmpty()) {
            viewModel.saveChannelOrder(group, orderIds)
        }

        val pendingIds = pendingIdsState.value
        // The pending order needs both a non-empty list and a positive count.
        if (pendingIds.isNotEmpty() && pendingCountState.value > 0) {
            viewModel.saveSportsOrder(pendingIds)
        }
    }
}
