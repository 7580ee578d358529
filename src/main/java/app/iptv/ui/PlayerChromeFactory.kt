/*
 * One function object with two modes, chosen by which public constructor built it. Mode 0 takes a
 * Context, inflates the player chrome, wires each control button to the PlaybackViewModel and sets
 * focus rules. Mode 1 takes a LazyGridScope and adds one grid item per channel. The private
 * constructor stores both modes' inputs in the same untyped fields, and invoke casts them back, so
 * the argument type must match the mode.
 */
package app.iptv.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import app.library.PlaybackViewModel
import com.selsarel.player01.R
import com.selsarel.player01.playback.PlayerChromeHostLayout

class PlayerChromeFactory private constructor(
    private val mode: Int,
    private val payload: Any,
    private val first: Any,
    private val second: Any,
    private val isFocusAware: Boolean
) : Function1<Any, Any> {

    constructor(
        channels: List<*>,
        isFocusAware: Boolean,
        selectedGroup: MutableState<String?>,
        selectedChannel: MutableState<String?>
    ) : this(1, channels, selectedGroup, selectedChannel, isFocusAware)

    constructor(
        isFocusAware: Boolean,
        playback: PlaybackViewModel,
        onFirst: () -> Unit,
        onSecond: () -> Unit
    ) : this(0, playback, onFirst, onSecond, isFocusAware)

    /**
     * A wrong argument type for the mode fails with ClassCastException at the cast.
     */
    override fun invoke(arg: Any): Any = when (mode) {
        0 -> createPlayerChrome(arg as Context)
        else -> buildChannelGrid(arg as LazyGridScope)
    }

    fun createPlayerChrome(context: Context): PlayerChromeHostLayout {
        val root = LayoutInflater.from(context).inflate(R.layout.player_chrome, null) as PlayerChromeHostLayout
        // -1 for both sides is MATCH_PARENT, so the chrome fills its parent.
        root.layoutParams = ViewGroup.LayoutParams(-1, -1)

        val layout = root.findViewById<View>(R.id.player_chrome_layout)
        val vm     = payload as PlaybackViewModel

        // The buttons share one listener class and differ only in the integer passed along with
        // the view model.
        root.findViewById<ImageButton>(R.id.play_or_pause).setOnClickListener(SeekClickListener(vm, 1))
        root.findViewById<ImageButton>(R.id.rewind).setOnClickListener(SeekClickListener(vm, 2))
        root.findViewById<ImageButton>(R.id.fast_forward).setOnClickListener(SeekClickListener(vm, 3))
        root.findViewById<ImageButton>(R.id.tracks).setOnClickListener(SeekClickListener(vm, 4))
        root.findViewById<ImageButton>(R.id.play_pause).setOnClickListener(SeekClickListener(vm, 0))

        val onFirst  = first  as () -> Unit
        val onSecond = second as () -> Unit
        root.findViewById<ImageButton>(R.id.fullscreen)
            .setOnClickListener(ToggleClickListener(vm, onFirst, onSecond))

        // Without isFocusAware the inflated focus settings are left as they are.
        if (isFocusAware) {
            // While preparing, the chrome and its layout can take focus after their children.
            // Otherwise the root blocks its descendants so no control gets focus.
            if (vm.isPreparing()) {
                root.isFocusable           = true
                root.isFocusableInTouchMode = false
                root.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                layout.isFocusable         = true
                (layout as ViewGroup).descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            } else {
                root.isFocusable           = false
                root.isFocusableInTouchMode = false
                root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                layout.isFocusable         = false
            }
        }

        return root
    }

    fun buildChannelGrid(grid: LazyGridScope) {
        val channels        = payload as List<*>
        val selectedGroup   = first  as MutableState<String?>
        val selectedChannel = second as MutableState<String?>
        val rowContent = ChannelListRowContent(channels, isFocusAware, selectedGroup, selectedChannel)
        // Keys come from each item's toString, so two channels with equal strings would give
        // duplicate keys, which lazy grids reject.
        grid.items(
            count = channels.size,
            key   = { i -> channels[i].toString() }
        ) { i ->
            rowContent(this, i)
        }
    }
}
