package common

import androidx.compose.runtime.MutableIntState

/** Writes the selected index into [state]. */
class StateActions(private val kind: Int, private val state: MutableIntState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        state.intValue = index
    }
}
