/*
 * Fills a lazy list scope with one item per element, each rendered by a ChannelIdRowRenderer in
 * the matching mode. Modes 0 and 1 take the item count from the list held in itemsState and key
 * items with StateListKey variants 19 and 25. Mode 2 uses the plain list stored in
 * selectedIdState, keyed with ItemKeyFunction variant 1, and passes itemsState on as the
 * selected-label state.
 */
package app.iptv.ui

import R.X_2
import R5.c_2
import app.activation.ItemKeyFunction
import app.ui.callbacks.StateListKey
import y.h_2

// Modes 0 and 1 hold a selection state in selectedIdState; mode 2 holds a plain list there.
class LazyListContent private constructor(
    private val caseIndex: Int,
    private val itemsState: X_2,
    private val selectedIdState: Any,
    private val compact: Boolean
) : c_2 {

    /**
     * Entry for modes 0 and 1, where the third argument is a state.
     */
    constructor(caseIndex: Int, itemsState: X_2, selectedIdState: X_2, compact: Boolean) :
        this(caseIndex, itemsState, selectedIdState as Any, compact)

    /**
     * Mode 2 entry; the list takes the selectedIdState slot.
     */
    constructor(list: List<*>, compact: Boolean, itemsState: X_2) :
        this(2, itemsState, list, compact)

    override fun invoke(obj: Any): Any {
        val lazyScope = obj as h_2
        when (caseIndex) {
            0 -> {
                // The count comes from the list in itemsState at this call, while each row reads
                // the state again when it renders.
                val size = (itemsState.getValue() as List<*>).size
                h_2.R(
                    lazyScope,
                    size,
                    StateListKey(itemsState, 19),
                    Z.a_2(589279358, ChannelIdRowRenderer(0, itemsState, selectedIdState as X_2, compact), true)
                )
                return Unit
            }
            1 -> {
                val size = (itemsState.getValue() as List<*>).size
                h_2.R(
                    lazyScope,
                    size,
                    StateListKey(itemsState, 25),
                    Z.a_2(-1169408103, ChannelIdRowRenderer(1, itemsState, selectedIdState as X_2, compact), true)
                )
                return Unit
            }
            else -> {
                // Mode 2 reads the count from the fixed list, not from a state.
                val list = selectedIdState as List<*>
                h_2.R(
                    lazyScope,
                    list.size,
                    ItemKeyFunction(list, 1),
                    Z.a_2(-686839071, ChannelIdRowRenderer(list, compact, itemsState), true)
                )
                return Unit
            }
        }
    }
}
