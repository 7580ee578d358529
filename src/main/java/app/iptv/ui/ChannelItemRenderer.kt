/*
 * Renders one channel row of a lazy list for a given index, in one of two layouts chosen by which
 * constructor built it. Variant 0 reads the item from a shared list state and draws either a
 * channel card or an overlay card, marking the row whose id equals the stored current channel id.
 * Variant 1 reads from a fixed list and draws a channel card with a favorite toggle and, outside
 * channel mode, a secondary action. Each click handler is kept in the composer's remembered slot
 * and rebuilt only when one of its inputs reports a change. ChannelListItemsBuilder hands over its
 * own constructor arguments, so its variants and this class's line up.
 */
package app.iptv.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

class ChannelItemRenderer : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * 0 for the shared-state constructor and 1 for the list constructor; invoke switches on it,
     * and every cast there depends on the matching constructor having filled the fields.
     */
    val variant: Int
    val channelMode: Boolean
    val onAction: () -> Unit
    val libraryViewModel: LibraryBrowseViewModel
    val playbackViewModel: PlaybackViewModel
    /**
     * In variant 0 this is the state whose value is the channel list indexed by invoke; in variant
     * 1 it is only handed on to ChannelSelectAction.
     */
    val sharedState: MutableState<*>
    /**
     * Holds the optional onPlay callback in variant 0 and the List<ChannelItem> in variant 1;
     * idOrState likewise holds the current channel id string or the favorite-id state.
     */
    val itemsOrCallback: Any?
    val idOrState: Any?

    constructor(
        channels: MutableState<*>,
        onAction: () -> Unit,
        onPlay: (() -> Unit)?,
        currentChannelId: String?,
        libraryViewModel: LibraryBrowseViewModel,
        playbackViewModel: PlaybackViewModel,
        channelMode: Boolean
    ) {
        variant = 0
        this.channelMode = channelMode
        this.onAction = onAction
        this.libraryViewModel = libraryViewModel
        this.playbackViewModel = playbackViewModel
        sharedState = channels
        itemsOrCallback = onPlay
        idOrState = currentChannelId
    }

    constructor(
        items: List<ChannelItem>,
        channelMode: Boolean,
        playbackViewModel: PlaybackViewModel,
        onAction: () -> Unit,
        libraryViewModel: LibraryBrowseViewModel,
        sharedState: MutableState<*>,
        favoriteIds: MutableState<*>
    ) {
        variant = 1
        itemsOrCallback = items
        this.channelMode = channelMode
        this.playbackViewModel = playbackViewModel
        this.onAction = onAction
        this.libraryViewModel = libraryViewModel
        this.sharedState = sharedState
        idOrState = favoriteIds
    }

    override operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        when (variant) {
            0 -> {
                // The skip test below masks with 0x91 and needs bits 0x80 and 0x10 set and 0x01
                // clear: changed = 0x80 with an unchanged index gives dirty = 0x90 = 144 and
                // skips, while changed = 0 gives only 16 and recomposes.
                var dirty = changed
                // Bits 0x30 describe the index argument; when both are clear its status is
                // unknown, so the composer is asked and 32 (changed) or 16 (same) is recorded.
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(index)) 32 else 16
                }
                // Nothing to recompose when the index is unchanged and skipping is allowed
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The index falls in the range of the item count the builder read from this
                    // same state's list; each element is cast to ChannelItem.
                    val channelItem = (sharedState.value as List<*>)[index] as ChannelItem
                    val currentChannelId = idOrState as String?
                    val onPlay = itemsOrCallback as (() -> Unit)?
                    if (channelMode) {
                        // Each layout opens its own replace group with a distinct key, so the
                        // handlers remembered for the channel card and the overlay card stay apart
                        // when channelMode flips.
                        composer.startReplaceGroup(-334943220)
                        composer.startReplaceGroup(-2089010036)
                        // The checks are joined with non-short-circuit or, so every changed call
                        // runs on each pass and the composer's slot reads keep the same order;
                        // short-circuiting would skip some and shift later reads.
                        val invalid = composer.changed(onAction) or
                            composer.changedInstance(libraryViewModel) or
                            composer.changed(channelItem) or
                            composer.changedInstance(playbackViewModel)
                        // (dirty and 0x70) == 32 means the index bits report a change, which also
                        // forces a new handler because the action captures the index.
                        val invalidAll = composer.changed(sharedState) or invalid or
                            ((dirty and 0x70) == 32) or composer.changed(onPlay)
                        // The handler from the previous pass is reused; Composer.Empty marks the
                        // first pass, when there is nothing stored yet.
                        var onClick = composer.rememberedValue()
                        if (invalidAll || onClick === Composer.Empty) {
                            onClick = ChannelClickAction(
                                onAction, libraryViewModel, channelItem, playbackViewModel,
                                index, onPlay, sharedState, 0
                            )
                            composer.updateRememberedValue(onClick)
                        }
                        val clickAction = onClick as () -> Unit
                        // Closes only the inner remember group; the outer layout group ends after
                        // the card is emitted.
                        composer.endReplaceGroup()
                        // The card is marked selected only when the item's id equals the stored
                        // currentChannelId.
                        ChannelComponents.channelItemCard(
                            channelItem, clickAction, false, null, false, null, true,
                            currentChannelId == channelItem.id, null, null, composer, 1794048, 780
                        )
                        composer.endReplaceGroup()
                    } else {
                        // The overlay layout uses the same handler inputs as the channel layout
                        // but passes only the name, subtitle and selection, not the item itself.
                        composer.startReplaceGroup(-334131082)
                        val name = channelItem.name
                        val episodeSubtitle = channelItem.episodeSubtitle
                        val selected = currentChannelId == channelItem.id
                        composer.startReplaceGroup(-2088978836)
                        val invalid = composer.changed(onAction) or
                            composer.changedInstance(libraryViewModel) or
                            composer.changed(channelItem)
                        val invalidWithPlayback = composer.changedInstance(playbackViewModel) or invalid
                        val invalidAll = composer.changed(sharedState) or invalidWithPlayback or
                            ((dirty and 0x70) == 32) or composer.changed(onPlay)
                        var onClick = composer.rememberedValue()
                        if (invalidAll || onClick === Composer.Empty) {
                            onClick = ChannelClickAction(
                                onAction, libraryViewModel, channelItem, playbackViewModel,
                                index, onPlay, sharedState, 1
                            )
                            composer.updateRememberedValue(onClick)
                        }
                        val clickAction = onClick as () -> Unit
                        composer.endReplaceGroup()
                        ChannelComponents.renderOverlayCard(
                            name,
                            episodeSubtitle,
                            selected,
                            clickAction,
                            composer,
                            0
                        )
                        composer.endReplaceGroup()
                    }
                }
            }
            else -> {
                // Same index check as variant 0, written as an expression.
                val dirty = if ((changed and 0x30) == 0) {
                    changed or if (composer.changed(index)) 32 else 16
                } else {
                    changed
                }
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Rows come from the fixed list captured at construction, not from
                    // sharedState.
                    val channelItem = (itemsOrCallback as List<*>)[index] as ChannelItem
                    composer.startReplaceGroup(1743494213)
                    // The select handler is also keyed on channelMode, since ChannelSelectAction
                    // is given the mode.
                    val invalidSelect = composer.changed(channelMode) or
                        composer.changed(channelItem) or
                        composer.changedInstance(playbackViewModel) or
                        composer.changed(onAction) or
                        composer.changedInstance(libraryViewModel)
                    var select = composer.rememberedValue()
                    if (invalidSelect || select === Composer.Empty) {
                        select = ChannelSelectAction(
                            channelMode, channelItem, playbackViewModel, onAction,
                            libraryViewModel, sharedState, 2
                        )
                        composer.updateRememberedValue(select)
                    }
                    val onClick = select as () -> Unit
                    composer.endReplaceGroup()
                    // In channel mode there is no secondary action: showSecondary is false and
                    // secondaryAction is null.
                    val showSecondary = !channelMode
                    // This outer group is opened on both paths, so its slot exists whether or not
                    // the inner group for the secondary handler is entered.
                    composer.startReplaceGroup(1743529331)
                    val secondaryAction: (() -> Unit)?
                    if (!channelMode) {
                        composer.startReplaceGroup(1743530846)
                        val invalidSecondary = composer.changed(onAction) or
                            composer.changedInstance(libraryViewModel) or
                            composer.changed(channelItem) or
                            composer.changedInstance(playbackViewModel)
                        var secondary = composer.rememberedValue()
                        if (invalidSecondary || secondary === Composer.Empty) {
                            secondary = ChannelSecondaryAction(
                                onAction, libraryViewModel, channelItem, playbackViewModel, 5
                            )
                            composer.updateRememberedValue(secondary)
                        }
                        secondaryAction = secondary as () -> Unit
                        composer.endReplaceGroup()
                    } else {
                        secondaryAction = null
                    }
                    composer.endReplaceGroup()
                    // Reading the favorite-id state's value during composition makes this row
                    // recompose when that set changes; the value must be a Set.
                    val isFavorite = ((idOrState as MutableState<*>).value as Set<*>).contains(channelItem.id)
                    composer.startReplaceGroup(1743546503)
                    // The toggle depends only on the view model and the item, so a change to
                    // channelMode or onAction keeps the remembered one.
                    val invalidFavorite = composer.changedInstance(libraryViewModel) or composer.changed(channelItem)
                    var toggle = composer.rememberedValue()
                    if (invalidFavorite || toggle === Composer.Empty) {
                        toggle = FavoriteToggleAction(libraryViewModel, channelItem, 2)
                        composer.updateRememberedValue(toggle)
                    }
                    val onToggleFavorite = toggle as () -> Unit
                    composer.endReplaceGroup()
                    val isChannelMode = channelMode
                    // Selection here comes from the playback view model's current channel id and
                    // is always off in channel mode.
                    ChannelComponents.channelItemCard(
                        channelItem, onClick, showSecondary, secondaryAction, isFavorite,
                        onToggleFavorite, isChannelMode,
                        !isChannelMode && playbackViewModel.currentChannelId() == channelItem.id,
                        null, null, composer, 0, 768
                    )
                }
            }
        }
    }
}
