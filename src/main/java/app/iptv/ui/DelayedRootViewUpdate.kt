/*
 * Coroutine effect that waits 48 ms, clears focus under the holder's root view and then, if browse
 * categories exist, moves focus to focusRequester.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Suppress("FunctionName")
class DelayedRootViewUpdate(
    private val show: Boolean,
    private val isTv: Boolean,
    private val isShowingBottomSheet: Boolean,
    private val holder: View,
    private val cachedBrowseCategories: List<*>,
    private val focusRequester: FocusRequester
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs only when show is true, the device is not TV and a bottom sheet is showing.
        if (!show || isTv || !isShowingBottomSheet) return
        delay(48L)
        val root = holder.rootView
        root.clearFocusInsideView()
        if (cachedBrowseCategories.isNotEmpty()) {
            // Focus request failures are ignored.
            runCatching { focusRequester.requestFocus() }
        }
    }
}
