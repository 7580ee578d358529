/*
 * Lays out a two-panel catalog browser: a fixed-width category column and a weighted titles panel.
 * The category selection lives in one shared MutableState. CatalogScreen derives widths, grid cell
 * size and background from its flags, then places the panels side by side. The category panel
 * comes first unless isSeasonSelectMode puts the titles first. show_episode_list writes the picked
 * category into the shared state. show_season_browser reads it to choose between a prompt, a
 * loading view, an empty message and a grid of titles.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.iptv.theme.AppColors
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * seasonTitle, seasonLabels, onPickSeason, seasonModeState and retryClip go to
 * show_season_browser. seasonEpisodes, oregonActive and viewRef go to show_episode_list.
 * seasonLabelState goes to both as the shared selection.
 */
@Composable
fun CatalogScreen(
    isCategoryExpanded: Boolean,
    browseExpandW: Float,
    browseCollapW: Float,
    browseCatCollapse: Float,
    isError: Boolean,
    isSeasonSelectMode: Boolean,
    seasonTitle: String,
    seasonLabels: List<String>,
    onPickSeason: () -> Unit,
    vm: LibraryBrowseViewModel,
    player: PlaybackViewModel,
    seasonLabelState: MutableState<String?>,
    seasonModeState: MutableState<Boolean>,
    retryClip: android.view.View,
    seasonEpisodes: List<String>,
    oregonActive: () -> Unit,
    viewRef: FocusRequester,
) {
    // This is the category column width in dp, so for example browseExpandW of 240f gives a 240.dp
    // column while expanded.
    val categoryWidth = if (isCategoryExpanded) browseExpandW else browseCollapW
    // Only the narrow layout in show_season_browser uses these adaptive cells; the wide layout
    // ignores them.
    val gridCells = GridCells.Adaptive(browseCatCollapse.dp)
    // Opaque black when isError is set, otherwise black at 22% alpha.
    val categoryBackground = if (isError) Color.Black else Color.Black.copy(alpha = 0.22f)
    // The 6.dp gap between the panels exists only while the category column is expanded; when
    // collapsed, the panels sit flush.
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxSize().then(if (isError) androidx.compose.foundation.c_2.a() else Modifier),
        horizontalArrangement = if (isCategoryExpanded) Arrangement.spacedBy(6.dp) else Arrangement.Start,
    ) {
        val categoryModifier = Modifier.width(categoryWidth.dp).fillMaxHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(categoryBackground)
            .padding(horizontal = 4.dp, vertical = 4.dp)
        // weight(1f) gives this panel all the width left after the fixed category column. weight
        // needs RowScope, which is why both modifiers are built inside the Row.
        val titlesModifier = Modifier.weight(1f).fillMaxHeight()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xCC000000))
            .border(1.5.dp, PanelBorderColor.copy(alpha = 0.9f), RoundedCornerShape(12.dp))
            .padding(8.dp)
        // Only the panel order changes here, since both branches pass identical arguments.
        // Season-select mode puts the titles on the left and the categories on the right.
        if (isSeasonSelectMode) {
            // titles left
            Box(titlesModifier) {
                show_season_browser(
                    seasonTitle,
                    seasonLabels,
                    isCategoryExpanded,
                    isError,
                    gridCells,
                    onPickSeason,
                    vm,
                    player,
                    seasonLabelState,
                    seasonModeState,
                    retryClip,
                )
            }
            // categories right
            Box(categoryModifier) {
                show_episode_list(seasonEpisodes, isCategoryExpanded, oregonActive, isError, viewRef, seasonLabelState)
            }
        } else {
            // categories left
            Box(categoryModifier) {
                show_episode_list(seasonEpisodes, isCategoryExpanded, oregonActive, isError, viewRef, seasonLabelState)
            }
            // titles right
            Box(titlesModifier) {
                show_season_browser(
                    seasonTitle,
                    seasonLabels,
                    isCategoryExpanded,
                    isError,
                    gridCells,
                    onPickSeason,
                    vm,
                    player,
                    seasonLabelState,
                    seasonModeState,
                    retryClip,
                )
            }
        }
    }
}

/**
 * Renders the titles for the category held in selectedCategory and never writes it or loading. The
 * branches are tested in order, so a missing category wins over loading.
 */
@Composable
fun show_season_browser(
    title: String,
    titles: List<String>,
    wide: Boolean,
    isTv: Boolean,
    gridCells: GridCells,
    onOpenTitle: () -> Unit,
    vm: LibraryBrowseViewModel,
    player: PlaybackViewModel,
    selectedCategory: MutableState<String?>,
    loading: MutableState<Boolean>,
    view: View,
) {
    Column(Modifier.fillMaxSize()) {
        // An empty title falls back to the fixed heading.
        Text(
            if (title.isEmpty()) "Movies" else title,
            Modifier.padding(bottom = 8.dp),
            color = AppColors.title,
            style = MaterialTheme.typography.titleSmall,
        )
        // Reading the state here makes this panel recompose whenever the list writes a new
        // category.
        val category = selectedCategory.value
        if (category == null) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    "Pick a category on the side",
                    color = AppColors.muted,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else if (titles.isEmpty() && loading.value) {
            // The loading view appears only while titles is empty; once any title arrives the grid
            // shows even if loading is still true.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                if (isTv) {
                    Text(
                        "Loading catalog\u2026",
                        Modifier.padding(16.dp),
                        color = AppColors.muted,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            }
        } else if (titles.isEmpty()) {
            // This branch means a category is chosen, nothing is loading and there are no titles,
            // so the hint text depends on isTv.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    if (isTv) "No titles in this category. Refresh the playlist from the \u22ee menu if needed."
                    else "No titles in this category. Pull down to refresh.",
                    Modifier.padding(16.dp),
                    color = Color.White.copy(alpha = 0.88f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else if (wide) {
            // Wide mode hands the whole list to WideTitleGrid and passes view through; gridCells
            // is not used here.
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                WideTitleGrid(titles, view, onOpenTitle, vm, player, isTv)
            }
        } else {
            // Narrow mode uses the adaptive columns from CatalogScreen with 6.dp gaps, and
            // titleGridItems supplies the cells.
            LazyVerticalGrid(
                columns = gridCells,
                modifier = Modifier.weight(1f).fillMaxWidth()
                    .then(if (isTv) androidx.compose.foundation.c_2.a() else Modifier),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                titleGridItems(titles, onOpenTitle, vm, player, isTv)
            }
        }
    }
}

/**
 * Shows the category list and turns a pick into a write to selectedCategory. The current selection
 * is passed to CategoryList, so the list and the titles panel stay in step through that one state.
 */
@Composable
fun show_episode_list(
    categories: List<String>,
    wide: Boolean,
    onCategoryPicked: () -> Unit,
    isTv: Boolean,
    focusRequester: FocusRequester,
    selectedCategory: MutableState<String?>,
) {
    val selected = selectedCategory.value
    // Remembered against wide and onCategoryPicked, so the handler is rebuilt only when the mode
    // or the callback changes.
    val onSelect = remember(wide, onCategoryPicked) {
        { category: String ->
            selectedCategory.value = category
            // In wide mode a pick only updates the selection. When collapsed, onCategoryPicked
            // runs after the state write, so the new category is already set.
            if (!wide) onCategoryPicked()
        }
    }
    // Focus is only requested on TV when the category panel is collapsed
    CategoryList(
        categories,
        selected,
        onSelect,
        isTv,
        Modifier.fillMaxHeight(),
        if (wide) 7 else 0,
        if (isTv && !wide) focusRequester else null,
    )
}
