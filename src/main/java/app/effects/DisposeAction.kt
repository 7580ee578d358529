package app.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * What a DisposableEffect of the browse screen undoes when it leaves composition, selected by
 * [kind]: 6 removes a lifecycle observer from its owner, 12 clears a state, 13 tells the library
 * that the player closed.
 */
class DisposeAction(private val first: Any?, private val kind: Int, private val second: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            6 -> (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
            12 -> (first as MutableState<Any?>).value = null
            13 -> (first as LibraryBrowseViewModel).onPlayerClosed(second as PlaybackViewModel)
        }
    }
}
