/*
 * Bundles many small lambdas over one MutableState into one function type, and caseIndex picks the
 * behaviour on each call. Some cases store the argument in the state, and some reset the state to
 * false. Others read the state as a list and turn the passed index into a key or an item id. Every
 * branch casts without checking, so a state or argument of the wrong type throws
 * ClassCastException.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.library.ChannelItem

/** Lambdas over one state holder, picked by case index: set its value, or build a list item key from it. */
class SetStateCallback(
    val state: MutableState<Any?>,
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Indices outside 0 to 24 fall to the else branch, so any unknown index acts as a list-key
     * lambda.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        1 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        2 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        3 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        4 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        5 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        6 -> {
            val s = p1 as Boolean
            state.value = s
            Unit
        }
        7 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        8 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        9 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        10 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        11 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        12 -> {
            // The nullable string is cast but not used: whatever arrives, including null, the
            // state ends up false.
            val _s = p1 as String?
            state.value = false
            Unit
        }
        13 -> {
            val _i = p1 as Int
            // Joins the item's string form and its position, e.g. item "News" at index 2 gives
            // "News_2", so two items that print the same still get distinct keys. An index outside
            // the list throws IndexOutOfBoundsException.
            val list = state.value as List<*>
            "${list[_i]}_${_i}"
        }
        14 -> {
            val _i = p1 as Int
            val list = state.value as List<*>
            "${list[_i]}_${_i}"
        }
        15 -> {
            val _i = p1 as Int
            val list = state.value as List<*>
            "${list[_i]}_${_i}"
        }
        16 -> {
            val _s = p1 as String?
            state.value = false
            Unit
        }
        17 -> {
            val _s = p1 as String?
            state.value = false
            Unit
        }
        18 -> {
            val _s = p1 as String?
            state.value = false
            Unit
        }
        19 -> {
            val _i = p1 as Int
            val l = state.value as List<*>
            "${l[_i]}_${_i}"
        }
        20 -> {
            val s = p1 as String
            state.value = s
            Unit
        }
        21 -> {
            val s = p1 as String
            // Input longer than four characters is dropped and the old value stays, e.g. "1234" is
            // stored but "12345" is ignored.
            if (s.length <= 4) {
                state.value = s
            }
            Unit
        }
        22 -> {
            val s = p1 as String
            if (s.length <= 4) {
                state.value = s
            }
            Unit
        }
        23 -> {
            val i = p1 as Int
            "${((state.value as List<*>)[i] as LiveMatchUi).id}_$i"
        }
        24 -> {
            // Returns the ChannelItem id alone, without the position suffix the other key cases
            // add.
            val i = p1 as Int
            ((state.value as List<*>)[i] as ChannelItem).id
        }
        else -> {
            val i = p1 as Int
            val page = state.value as List<*>
            "${page[i]}_$i"
        }
    }
}
