/*
 * Fills its constrained box with a two-column lazy grid of channels, spaced 6dp in both
 * directions, and derives from maxWidth a per-column width that is passed down to every cell.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selsarel.player01.data.library.ChannelItem
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * Width example: with maxWidth 300dp, (300 - 6) / 2 = 147dp; with 90dp, (90 - 6) / 2 = 42dp, which
 * is raised to 48dp. GridCells.Fixed still fixes the count at 2 columns.
 */
fun ResponsiveGridContent(channels: List<ChannelItem>, anchorView: View, onItemClick: () -> Unit, viewModel: LibraryBrowseViewModel, playback: PlaybackViewModel, focusable: Boolean): @Composable BoxWithConstraintsScope.() -> Unit = {
    val horizontalSpace = 6.dp
    val gridColumns = 2
    val minWidth = 48
    // Split the width into equal columns, but never below the minimum width.
    val columnWidth = maxOf((maxWidth - horizontalSpace * (gridColumns - 1)) / gridColumns, minWidth.dp)
    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns),
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(horizontalSpace),
        verticalArrangement = Arrangement.spacedBy(horizontalSpace),
        content = remember(channels, anchorView, onItemClick, viewModel, playback, focusable, columnWidth.value) {
            // Because columnWidth.value is a remember key, a width change rebuilds the grid
            // content with the new cell width.
            GridItemsContent(channels, anchorView, onItemClick, viewModel, playback, focusable, columnWidth.value)
        },
    )
}
