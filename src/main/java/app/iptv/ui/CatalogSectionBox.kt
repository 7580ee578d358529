/*
 * Lays out a catalog section as one row of two panels, a fixed-width category sidebar and a shows
 * panel. CatalogSectionBox picks the sizes, colours and left-to-right order of the panels, then
 * hands its values to catalogSectionList and catalogSectionContent. Both functions read the same
 * categoryState holder, so the category held there decides what the shows panel draws on the next
 * recomposition. catalogSectionContent chooses one of five bodies from categoryState, the shows
 * list, emptyState and isPullMode.
 */
package app.iptv.ui

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import app.iptv.theme.MutedTextColor
import app.iptv.theme.TitleColor
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/**
 * Holds every value the section needs so that a caller can draw it with invoke inside a BoxScope;
 * the changing values live in the MutableState and FocusRequester fields, which are passed down
 * unchanged to the two panel functions.
 */
class CatalogSectionBox(
    private val isPullMode: Boolean,
    private val expandedPadding: Float,
    private val collapsedPadding: Float,
    private val strokeWidth: Float,
    private val isSelected: Boolean,
    private val isLoading: Boolean,
    private val title: String,
    private val shows: List<SeriesChannel>,
    private val categoryState: MutableState<String?>,
    private val emptyState: MutableState<Boolean>,
    private val anchorView: View,
    private val onRefresh: () -> Unit,
    private val viewModel: LibraryBrowseViewModel,
    private val navigator: PlaybackViewModel,
    private val loadingState: MutableState<Boolean>,
    private val onShowSelected: MutableState<Boolean>,
    private val categories: List<LibraryTask.CategoryStats>,
    private val onCategorySelected: () -> Unit,
    private val scrollState: FocusRequester,
) {
    /**
     * Builds both panel modifiers on each call, then places the two panels in a single Row.
     */
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Sidebar width in dp: expandedPadding when isPullMode is true, otherwise
        // collapsedPadding, so values of 180f and 60f give a sidebar 180 dp or 60 dp wide.
        val horizontalPadding = if (isPullMode) expandedPadding else collapsedPadding
        // strokeWidth is the minimum cell width of the adaptive grid. With 120f, a 500 dp wide
        // grid and 6 dp spacing, (500 + 6) / (120 + 6) gives four columns. Only the lazy grid of
        // the non-pull layout reads this value.
        val gridCells = GridCells.Adaptive(strokeWidth.dp)
        // The sidebar background is drawn at full strength when the section is selected and faded
        // to 22 percent alpha otherwise.
        val panelColor = if (isSelected) k0.v_2.b else k0.v_2.b.copy(alpha = 0.22f)

        // A selected section chains the extra modifier from c_2.a() onto the row, while an
        // unselected one adds plain Modifier, which changes nothing. Pull mode leaves a 6 dp gap
        // between the panels; the other mode packs them from the start with no gap.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .then(if (isSelected) androidx.compose.foundation.c_2.a() else Modifier),
            horizontalArrangement = if (isPullMode) Arrangement.spacedBy(6.dp) else Arrangement.Start,
        ) {
            // Side panel holding the category list
            val categoryPanelModifier = Modifier
                .width(horizontalPadding.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(panelColor)
                .padding(horizontal = 4.dp, vertical = 4.dp)
            // Main panel holding the shows of the selected category
            val showsPanelModifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xCC000000))
                .border(1.5.dp, CatalogAccentColor.copy(alpha = 0.9f), RoundedCornerShape(12.dp))
                .padding(8.dp)

            // isLoading puts the shows panel before the category panel
            if (isLoading) {
                // The shows panel comes first here. Its weight(1f) makes it take whatever width is
                // left after the fixed-width sidebar, on whichever side the sidebar sits.
                Box(showsPanelModifier) {
                    catalogSectionContent(
                        title = title,
                        shows = shows,
                        isPullMode = isPullMode,
                        isSelected = isSelected,
                        gridCells = gridCells,
                        categoryState = categoryState,
                        emptyState = emptyState,
                        anchorView = anchorView,
                        onRefresh = onRefresh,
                        viewModel = viewModel,
                        navigator = navigator,
                        loadingState = loadingState,
                        onShowSelected = onShowSelected,
                    )
                }
                // In this order the sidebar is placed to the right of the shows panel.
                Box(categoryPanelModifier) {
                    catalogSectionList(
                        categories = categories,
                        isPullMode = isPullMode,
                        onCategorySelected = onCategorySelected,
                        isSelected = isSelected,
                        scrollState = scrollState,
                        categoryState = categoryState,
                    )
                }
            } else {
                // Default order: the fixed-width sidebar on the left, with the shows panel filling
                // the rest of the row.
                Box(categoryPanelModifier) {
                    catalogSectionList(
                        categories = categories,
                        isPullMode = isPullMode,
                        onCategorySelected = onCategorySelected,
                        isSelected = isSelected,
                        scrollState = scrollState,
                        categoryState = categoryState,
                    )
                }
                Box(showsPanelModifier) {
                    catalogSectionContent(
                        title = title,
                        shows = shows,
                        isPullMode = isPullMode,
                        isSelected = isSelected,
                        gridCells = gridCells,
                        categoryState = categoryState,
                        emptyState = emptyState,
                        anchorView = anchorView,
                        onRefresh = onRefresh,
                        viewModel = viewModel,
                        navigator = navigator,
                        loadingState = loadingState,
                        onShowSelected = onShowSelected,
                    )
                }
            }
        }
    }
}

/**
 * Draws the title, then exactly one body chosen by the when below. Every body uses weight(1f)
 * inside the Column, so it fills the height left under the title.
 */
@Composable
fun catalogSectionContent(
    title: String,
    shows: List<SeriesChannel>,
    isPullMode: Boolean,
    isSelected: Boolean,
    gridCells: GridCells,
    categoryState: MutableState<String?>,
    emptyState: MutableState<Boolean>,
    anchorView: View,
    onRefresh: () -> Unit,
    viewModel: LibraryBrowseViewModel,
    navigator: PlaybackViewModel,
    loadingState: MutableState<Boolean>,
    onShowSelected: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxSize()) {
        // An empty title falls back to the fixed text "Series".
        Text(
            text = if (title.isEmpty()) "Series" else title,
            modifier = Modifier.padding(bottom = 8.dp),
            color = TitleColor,
            style = MaterialTheme.typography.titleSmall,
        )
        // The order of the cases matters. A null category wins over everything else, and
        // emptyState is only checked once the list is empty, so a non-empty list always ends up in
        // one of the two grid cases.
        val category = categoryState.value
        when {
            category == null -> {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Text(
                        text = "Pick a category on the side",
                        color = MutedTextColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // An empty list with emptyState set counts as still loading. The selected section
            // shows a text line and the unselected one shows a spinner.
            shows.isEmpty() && emptyState.value -> {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    if (isSelected) {
                        Text(
                            text = "Loading catalog\u2026",
                            modifier = Modifier.padding(16.dp),
                            color = MutedTextColor,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    } else {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
            // An empty list with emptyState cleared counts as a finished but empty category. The
            // hint points to the menu when the section is selected and to pulling down otherwise.
            shows.isEmpty() -> {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    val message = if (isSelected) {
                        "No shows in this category. Refresh the playlist from the \u22ee menu if needed."
                    } else {
                        "No shows in this category. Pull down to refresh."
                    }
                    Text(
                        text = message,
                        modifier = Modifier.padding(16.dp),
                        color = k0.v_2.d.copy(alpha = 0.88f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Pull mode hands the list to CatalogShowGrid inside BoxWithConstraints instead of the
            // lazy grid, so gridCells plays no part on this path.
            isPullMode -> {
                BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                    CatalogShowGrid(
                        shows,
                        isPullMode,
                        anchorView,
                        onRefresh,
                        viewModel,
                        navigator,
                        isSelected,
                        loadingState,
                        onShowSelected,
                    )
                }
            }
            else -> {
                // The grid content is rebuilt only when shows or isSelected change. Until then it
                // keeps the loadingState and onShowSelected holders it was first built with.
                val gridContent = remember(shows, isSelected) {
                    CatalogGridItems(shows, isSelected, loadingState, onShowSelected)
                }
                // Non-pull layout: a lazy grid with 6 dp gaps on both axes and its column count
                // taken from gridCells. A selected section gives the grid the same c_2.a()
                // modifier as the row.
                LazyVerticalGrid(
                    columns = gridCells,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .then(if (isSelected) androidx.compose.foundation.c_2.a() else Modifier),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    content = gridContent,
                )
            }
        }
    }
}

/**
 * Shows the category sidebar. It reads categoryState here, so the sidebar recomposes with the new
 * selection each time the holder changes.
 */
@Composable
fun catalogSectionList(
    categories: List<LibraryTask.CategoryStats>,
    isPullMode: Boolean,
    onCategorySelected: () -> Unit,
    isSelected: Boolean,
    scrollState: FocusRequester,
    categoryState: MutableState<String?>,
) {
    val selectedCategory = categoryState.value
    // The click handler is rebuilt only when isPullMode or onCategorySelected change. It is given
    // categoryState, the same holder that catalogSectionContent reads.
    val onCategoryClick = remember(isPullMode, onCategorySelected) {
        CategoryClickHandler(isPullMode, onCategorySelected, categoryState)
    }
    // The arguments are positional, so their order must match CategorySidebar's parameter list.
    // The sixth argument is 7 in pull mode and 0 otherwise.
    CategorySidebar(
        categories,
        selectedCategory,
        onCategoryClick,
        isSelected,
        Modifier.fillMaxHeight(),
        if (isPullMode) 7 else 0,
        // Only the static layout hands its focus requester to the list
        if (isSelected && !isPullMode) scrollState else null,
    )
}
