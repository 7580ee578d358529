/*
 * Routes one search event, chosen by index, to the shared query and visibility state. Index 0 sets
 * the query and shows it, and 2 clears and hides it. Index 1 hands an optional Int to
 * applySelection, and any other index hands it to commitSelection.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableState

internal class SearchCallbacks(
    private val index: Int,
    private val queryState: MutableState<String?>,
    private val visibleState: MutableState<Boolean>,
) {
    operator fun invoke(value: Any?) {
        when (index) {
            0 -> {
                queryState.value = value as String
                visibleState.value = true
            }

            1 -> {
                applySelection(queryState, visibleState, value as Int?)
            }

            2 -> {
                queryState.value = null
                visibleState.value = false
            }

            else -> {
                commitSelection(queryState, visibleState, value as Int?)
            }
        }
    }

}
