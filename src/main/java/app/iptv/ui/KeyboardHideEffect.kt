/*
 * Effect that, on TV, when hiding is requested and the keyboard is not shown, waits 48 ms and
 * clears the window's focus. It then requests focus on onFlush if pendingItems is not empty.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Clears the focus of whichever view inside this root holds it. */
internal fun View.clearFocusInsideView() {
    findFocus()?.clearFocus()
}

class KeyboardHideEffect(
    val shouldHide: Boolean,
    val keyboardShown: Boolean,
    val isTv: Boolean,
    val rootView: View,
    val pendingItems: List<*>,
    val onFlush: FocusRequester
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldHide && !keyboardShown && isTv) {
            delay(48L)
            // rootView.rootView reaches the top of the hierarchy, so focus is cleared anywhere in
            // the window.
            rootView.rootView.clearFocusInsideView()
            if (pendingItems.isNotEmpty()) {
                runCatching { onFlush.requestFocus() }
            }
        }
    }
}
