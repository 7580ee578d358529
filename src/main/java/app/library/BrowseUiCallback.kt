/*
 * Acts as one function object whose behaviour is chosen by kind, and the roles of first, second
 * and the invoke argument change with it. Kind 0 adds a lifecycle observer and returns a
 * DisposeAction. Kind 1 shows a toast and clears a flag. Kinds 2 and 3 wrap view models in a
 * DisposeAction. Kind 4 tears down a player chrome container. Any other kind inflates and wires
 * that container. A mismatched cast throws ClassCastException.
 */
package app.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import app.effects.DisposeAction
import app.iptv.controls.ExitClickListener
import app.iptv.ui.SeekClickListener
import app.lifecycle.ActivityObserver
import app.player.PlayerHost
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.R
import com.selsarel.player01.playback.PlayerChromeHostLayout

/** Callbacks for the browse screen's effects and the player chrome view, selected by [kind]. */
class BrowseUiCallback(private val first: Any?, private val kind: Int, private val second: Any?) : (Any?) -> Any? {
    /**
     * Kinds 0 to 4 return early, and every other kind falls through to inflation, where it must be
     * a Context.
     */
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = first as LifecycleOwner
                val observer = ActivityObserver(2, second as LibraryBrowseActivity)
                owner.lifecycle.addObserver(observer)
                // The same observer instance that was added is handed to DisposeAction, together
                // with the owner.
                return DisposeAction(owner, 6, observer)
            }
            1 -> {
                // A null message falls back to the default toast text.
                val message = it as String?
                (second as MutableState<Boolean>).value = false
                Toast.makeText(first as Context, message ?: "Playlist updated from server", Toast.LENGTH_SHORT).show()
                return Unit
            }
            2 -> return DisposeAction(first as LibraryBrowseViewModel, 13, second as PlaybackViewModel)
            3 -> return DisposeAction(first as MutableState<*>, 12, second as LibraryBrowseViewModel)
            4 -> {
                // Pending auto-hide and seek-row runnables are removed before the views are
                // cleared, so queued callbacks do not run against a detached player view.
                val container = it as PlayerChromeHostLayout
                (first as PlayerHost?)?.channel = null
                with(container) {
                    mainHandler.removeCallbacks(autoHideRunnable)
                    mainHandler.removeCallbacks(seekRowRefreshTask)
                    autoHideWhenPlaying = false
                    playerView = null
                    seekRowRefreshing = false
                    seekRow?.visibility = View.GONE
                    // Detaches the player from the PlayerView inside this container, if that view
                    // exists.
                    findViewById<PlayerView>(R.id.playerView)?.player = null
                }
                (second as PlaybackViewModel).playerViewRef = null
                return Unit
            }
            else -> {}
        }
        // Inflates the player chrome layout and wires its control buttons.
        val context = it as Context
        // Inflating with a null root drops the layout's root params, so full-size params are set
        // explicitly next.
        val layout = LayoutInflater.from(context).inflate(R.layout.player_chrome, null) as PlayerChromeHostLayout
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        val playbackViewModel = first as PlaybackViewModel
        // Each button gets a SeekClickListener on the same view model, with a different code, and
        // !! throws if an id is absent from the layout.
        layout.findViewById<ImageButton>(R.id.rewind)!!.setOnClickListener(SeekClickListener(playbackViewModel, 7))
        layout.findViewById<ImageButton>(R.id.play_or_pause)!!.setOnClickListener(SeekClickListener(playbackViewModel, 8))
        layout.findViewById<ImageButton>(R.id.tracks)!!.setOnClickListener(SeekClickListener(playbackViewModel, 9))
        layout.findViewById<ImageButton>(R.id.fast_forward)!!.setOnClickListener(SeekClickListener(playbackViewModel, 5))
        layout.findViewById<ImageButton>(R.id.play_pause)!!.setOnClickListener(SeekClickListener(playbackViewModel, 6))
        // Only the fullscreen button takes second, as a callback passed to ExitClickListener.
        layout.findViewById<ImageButton>(R.id.fullscreen)!!.setOnClickListener(
            ExitClickListener(playbackViewModel, second as () -> Unit)
        )
        return layout
    }
}
