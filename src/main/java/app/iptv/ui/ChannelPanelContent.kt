/*
 * Draws a channel pane as a lazy column of channel cards, sized from the width available. The
 * public function enters the private class in mode 1, which draws a framed BoxWithConstraints and
 * then re-enters the class in mode 0 with that box's scope. Mode 0 computes the cell size and
 * fills the column through ChannelListLazyScope, and only mode 0 casts the untyped fields and the
 * scope back to their real types.
 */
package app.iptv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

/**
 * Fields are untyped so one class serves two layouts; mode decides which casts in invoke hold.
 * Modes 0 and 1 come from the channel-list constructor.
 */
private class ChannelPanelContent private constructor(
    private val mode: Int,
    private val itemSpacing: Float,
    private val channels: Any?,
    private val library: Any?,
    private val playback: Any?,
    private val onSelect: Any?,
    private val favoriteIds: Any?,
    private val onFavorite: Any?,
    private val isTvMode: Boolean,
) {
    constructor(
        itemSpacing: Float,
        channels: List<ChannelItem>,
        library: LibraryBrowseViewModel,
        playback: PlaybackViewModel,
        onSelect: () -> Unit,
        favoriteIds: Set<String>,
        onFavorite: (ChannelItem) -> Unit,
        isTvMode: Boolean,
        mode: Int,
    ) : this(mode, itemSpacing, channels, library, playback, onSelect, favoriteIds, onFavorite, isTvMode)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        // Modes other than 0 and 1 match no branch and draw nothing.
        when(mode) {
            0 -> {
                // This cast holds only for the BoxWithConstraintsScope that mode 1 passes in.
                val boxScope = scope as BoxWithConstraintsScope
                // Example: a 400 dp box with itemSpacing 8 gives (400 - 6·8) / 7 ≈ 50.3 dp per
                // cell, and spacing 20 gives 40 dp. Results outside 24–58 dp are clamped, and
                // widths under 48 dp count as 48.
                val availableWidth = boxScope.maxWidth.coerceAtLeast(48.dp)
                // Seven cells per row, separated by six gaps.
                val cellSize = ((availableWidth.value - 6 * itemSpacing) / 7).dp.coerceIn(24.dp, 58.dp)
                // itemSpacing in dp serves as the vertical gap between rows and also as the gap in
                // the width formula.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                    verticalArrangement = Arrangement.spacedBy(itemSpacing.dp),
                ) {
                    // The computed cell size, not the raw spacing, becomes each item's size.
                    ChannelListLazyScope(
                        channels as List<ChannelItem>,
                        library as LibraryBrowseViewModel,
                        playback as PlaybackViewModel,
                        onSelect as () -> Unit,
                        favoriteIds as Set<String>,
                        onFavorite as (ChannelItem) -> Unit,
                        isTvMode,
                        cellSize.value,
                    )(this)
                }
            }

            1 -> {
                // Frames the pane with a translucent black fill, a 1.5 dp gold-accent border and 4
                // dp inner padding, all clipped to 8 dp corners.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xE6000000), RectangleShape)
                        .border(1.5.dp, PlexGoldAccent.copy(alpha = 0.9f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                ) {
                    // Re-enters the class in mode 0 with this box's constraints scope, so the cell
                    // size is computed from the padded inner width.
                    ChannelPanelContent(0, itemSpacing, channels, library, playback, onSelect, favoriteIds, onFavorite, isTvMode)(this)
                }
            }

        }
    }

}

/**
 * The channel pane of the compact browser: [items] in a framed list, [onToggleFavorite] toggles a
 * channel's favourite, [onSelect] runs when a channel is focused.
 */
@Composable
fun ChannelPanelContent(
    panelSize: androidx.compose.ui.unit.Dp,
    items: List<ChannelItem>,
    browseModel: LibraryBrowseViewModel,
    playbackModel: PlaybackViewModel,
    onSelect: () -> Unit,
    favoriteIds: Set<String>,
    onToggleFavorite: (ChannelItem) -> Unit,
    isTvMode: Boolean,
) {
    // panelSize in dp becomes itemSpacing, so it sets the row gap and the gaps in the cell-size
    // formula; Unit works as the scope only because mode 1 ignores it.
    ChannelPanelContent(panelSize.value, items, browseModel, playbackModel, onSelect, favoriteIds, onToggleFavorite, isTvMode, 1)(Unit)
}
