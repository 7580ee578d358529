/*
 * Renders the channel at one index of channels as a ChannelComponents.ChannelListItem. Up to three
 * callbacks are built, each reused from composer.K() unless one of its checked inputs reports a
 * change. The main click is a ChannelRowClickAction, the secondary action is a
 * ChannelSecondaryAction built only when selectable is false, and the long click is a
 * ChannelIdAction. SelectableChannelListBuilder creates one instance and passes it to the lazy
 * list for every item.
 */
package app.iptv.ui

import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import R.X_2
import R.o_2
import R5.a_2
import R5.g_2

class ChannelItemsRenderer(
    private val channels: List<*>,
    private val selectable: Boolean,
    private val playback: PlaybackViewModel,
    private val onItemClick: a_2,
    private val favoritesStore: LibraryBrowseViewModel,
    private val selectedIdState: X_2
) : g_2 {
    override fun e(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        val index = (p2 as Number).toInt()
        val composer = p3 as o_2
        val changed = (p4 as Number).toInt()
        // Same skip test as the other row renderers: the row is skipped only when the flags masked
        // with 0x91 equal 144 and composer.B() is true.
        if (((if (changed and 0x30 == 0) changed or (if (composer.d(index)) 32 else 16) else changed) and 0x91) == 144 && composer.B()) {
            composer.P()
        } else {
            // Throws if the element at index is not a ChannelItem.
            val channel = channels[index] as ChannelItem
            composer.V(1171807328)
            // Infix or evaluates all five checks, so each one is called every time, whatever the
            // earlier ones return.
            val clickChanged = composer.g(selectable) or composer.f(channel) or composer.h(playback) or
                composer.f(onItemClick) or composer.h(favoritesStore)
            var rememberedClick = composer.K()
            val empty = R.k_2.a
            if (clickChanged || rememberedClick === empty) {
                // selectedIdState is captured but is not among the change checks, so a new state
                // instance on its own does not rebuild the action.
                val action = ChannelRowClickAction(
                    selectable = selectable,
                    channel = channel,
                    playback = playback,
                    onPlay = onItemClick,
                    favorites = favoritesStore,
                    selectedId = selectedIdState,
                    mode = 0
                )
                composer.f0(action)
                rememberedClick = action
            }
            val onClick = rememberedClick as a_2
            composer.p(false)
            // The secondary action and the playing highlight apply only in non-selectable mode.
            val secondaryVisible = !selectable
            composer.V(1171842725)
            val onSecondaryClick: a_2?
            if (!selectable) {
                composer.V(1171844240)
                val secondaryChanged = composer.f(onItemClick) or composer.h(favoritesStore) or
                    composer.f(channel) or composer.h(playback)
                var rememberedSecondary = composer.K()
                if (secondaryChanged || rememberedSecondary === empty) {
                    val action = ChannelSecondaryAction(onItemClick, favoritesStore, channel, playback, 1)
                    composer.f0(action)
                    rememberedSecondary = action
                }
                onSecondaryClick = rememberedSecondary as a_2
                composer.p(false)
            } else {
                // Null in selectable mode, matching secondaryVisible being false.
                onSecondaryClick = null
            }
            composer.p(false)
            composer.V(1171859449)
            val longClickChanged = composer.h(favoritesStore) or composer.f(channel)
            var rememberedLongClick = composer.K()
            if (longClickChanged || rememberedLongClick === empty) {
                // The long click is built in both modes and depends only on favoritesStore and
                // channel.
                rememberedLongClick = ChannelIdAction(favoritesStore, channel, 0)
                composer.f0(rememberedLongClick)
            }
            val onLongClick = rememberedLongClick as a_2
            composer.p(false)

            // The highlight argument is true only when selectable is false and the playback's
            // current channel id equals this channel's id.
            ChannelComponents.ChannelListItem(
                channel,
                onClick,
                secondaryVisible,
                onSecondaryClick,
                true,
                onLongClick,
                selectable,
                !selectable && playback.currentChannelId() == channel.id,
                null,
                null,
                composer,
                24576,
                768
            )
        }

        return Unit
    }
}
