/*
 * Key handler that turns key-down presses into page steps or a cleared selection. Two key pairs
 * call syncPageSelection with a step of -1 or 1 and pass it all five state holders. Any other
 * event goes on by returning false.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class KeyNavigationHandler(
    private val selectedKey: MutableState<Any?>,
    private val pagerState: MutableIntState,
    private val scrollUpState: MutableState<Boolean>,
    private val scrollDownState: MutableState<Boolean>,
    private val focusTrigger: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(evt: KeyEvent): Boolean {
        // Key-up and other event types are not consumed, so each press acts only once.
        if (evt.type != KeyEventType.KeyDown) return false

        val mappedKey = evt.key
        when {
            mappedKey == t0.a_2.c || mappedKey == t0.a_2.k -> {
                syncPageSelection(selectedKey, pagerState, scrollUpState, scrollDownState, focusTrigger, -1)
                return true
            }
            mappedKey == t0.a_2.d || mappedKey == t0.a_2.l -> {
                syncPageSelection(selectedKey, pagerState, scrollUpState, scrollDownState, focusTrigger, 1)
                return true
            }
            mappedKey == t0.a_2.i || mappedKey == t0.a_2.m ||
                mappedKey == t0.a_2.g || mappedKey == t0.a_2.b -> {
                // Any of these four keys clears selectedKey and leaves the pager state untouched.
                selectedKey.value = null
                return true
            }
            else -> return false
        }
    }
}
