/*
 * Packs three unrelated Compose callbacks into one function object, chosen by the type code given
 * at construction. Invoke casts its argument to the scope its branch expects, and casts list to
 * the value that branch needs. A mismatched type, list and argument fails with a
 * ClassCastException when called, not when compiled.
 */
package app.iptv.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import com.selsarel.player01.data.library.ChannelItem
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Shared lambda for channel UI:
 * - type 0: favorite toggle semantics for a [ChannelItem],
 * - type 1: LazyColumn content for a channel list state,
 * - otherwise: DisposableEffect that keeps the screen on while [isFavorite] is true.
 */
@Suppress("FunctionName")
class ChannelUiLambda(
    private val type: Int,
    private val list: Any?,
    private val isFavorite: Boolean
): (Any?) -> Any? {

    /**
     * Shorthand for the favorite-toggle semantics case, type 0.
     */
    constructor(channel: ChannelItem, isFavorite: Boolean) : this(0, channel, isFavorite)

    override fun invoke(arg: Any?): Any? {
        when (type) {
            0 -> {
                val semantics = arg as SemanticsPropertyReceiver
                val channel = list as ChannelItem
                val favoriteLabel = if (isFavorite) "Remove ${channel.name} from favorites" else "Add ${channel.name} to favorites"
                semantics.contentDescription = favoriteLabel
                return Unit
            }
            1 -> {
                val scope = arg as LazyListScope
                @Suppress("UNCHECKED_CAST")
                val channels = list as MutableState<List<ChannelItem>>
                // The count is read once here, while each key lambda reads channels.value at the
                // moment Compose asks for that index.
                scope.items(
                    count = channels.value.size,
                    key = { index -> channels.value[index].id }
                ) { idx -> ChannelSelectionSyncRow(channels, isFavorite, idx) }
                return Unit
            }
            else -> {
                val effectScope = arg as DisposableEffectScope
                // In this branch list must be a View, and its context may only wrap the Activity.
                var context: Context = (list as View).context
                // Walk the ContextWrapper chain to find the hosting Activity.
                var activity: Activity? = null
                while (true) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    // A context that is neither an Activity nor a wrapper ends the walk with
                    // activity null, so the flag calls and the dispose step then do nothing.
                    if (context !is ContextWrapper) break
                    context = context.baseContext
                }
                val window = activity?.window
                if (isFavorite) {
                    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                // Clearing on dispose removes the flag when the effect leaves composition or
                // restarts, including when isFavorite was true.
                return effectScope.onDispose {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

}
