package app.iptv.ui

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.iptv.theme.AppColors
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.LiveMatchUi

val DEFAULT_PAGE_SIZE = 0
val baseColor = Color(0x444266FF)

@Composable
fun liveMatchItem(ui: LiveMatchUi, isTvMode: Boolean) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val view = LocalView.current
    // Restarts whenever focus or TV mode changes. The view.hasFocus() check limits scrolling to
    // when this window's view holds focus.
    LaunchedEffect(isFocused, isTvMode) {
        // Keep the focused card on screen while moving focus with a remote.
        if (isTvMode && isFocused && view.hasFocus()) {
            bringIntoViewRequester.bringIntoView()
        }
    }
    val background = if (isTvMode && isFocused) AppColors.accent.copy(alpha = 0.92f) else Color.White.copy(alpha = 0.05f)
    Surface(
        modifier = Modifier.fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester)
            .then(if (isTvMode) Modifier.focusable(true, interactionSource) else Modifier)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .semantics(mergeDescendants = true) { contentDescription = ui.title },
        shape = RoundedCornerShape(12),
        color = background,
        border = BorderStroke(1.dp, baseColor.copy(alpha = 0.88f)),
    ) {
        Text(ui.title, modifier = Modifier.padding(12.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun liveScoresSection(viewModel: LibraryBrowseViewModel, isTvMode: Boolean) {
    val scores by viewModel.liveScores.collectAsState()
    val refreshing by viewModel.liveScoresRefreshing.collectAsState()
    val error by viewModel.liveScoresError.collectAsState()
    val pullState = rememberPullToRefreshState()
    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        SectionHeader("Live scores")
        Text("From your configured scores API (LIVE_SCORES_BASE_URL).", style = MaterialTheme.typography.bodySmall, color = AppColors.mutedText, modifier = Modifier.padding(horizontal = 12.dp, vertical = 2.dp))
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = { viewModel.refreshLiveScores() },
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = pullState,
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The error row is left out while a refresh runs, so an old message does not sit
                // above the spinner; it returns if the error is still set afterwards.
                error?.let { message ->
                    if (!refreshing) {
                        item { Text(message, color = AppColors.mutedText, modifier = Modifier.padding(12.dp)) }
                    }
                }
                items(scores) { match -> liveMatchItem(match, isTvMode) }
            }
        }
    }
}

@Composable
fun scoresContent(swapPanes: Boolean, categories: List<String>, selectedId: String, expanded: Boolean, onCategorySelected: (String) -> Unit, items: List<String>, favoriteIds: Set<String>, onToggleFavorite: (String) -> Unit, libraryViewModel: LibraryBrowseViewModel, playbackViewModel: PlaybackViewModel, onBack: () -> Unit, isTvMode: Boolean) {
    // With a 400 px pane, the offset is -400 (from the left) when swapped and 400 (from the right)
    // otherwise; remember only rebuilds the lambda when swapPanes changes.
    val enterOffsetX = remember(swapPanes) { { fullWidth: Int -> if (swapPanes) -fullWidth else fullWidth } }
    val enter = slideInHorizontally(initialOffsetX = enterOffsetX) + fadeIn()
    // Exit uses the same side as enter for a given swapPanes value.
    val exitOffsetX = remember(swapPanes) { { fullWidth: Int -> if (swapPanes) -fullWidth else fullWidth } }
    val exit = slideOutHorizontally(targetOffsetX = exitOffsetX) + fadeOut()
    val gap = 2.dp

    Row(modifier = Modifier.fillMaxSize()) {
        // Both panes take equal weight, so swapping only changes which half each one occupies.
        if (!swapPanes) {
            CategoryPane(gap, categories, selectedId, expanded, onCategorySelected, isTvMode, Modifier.weight(1f))
            ChannelPane(expanded, selectedId, enter, exit, gap, items, libraryViewModel, playbackViewModel, onBack, favoriteIds, onToggleFavorite, isTvMode, Modifier.weight(1f))
        } else {
            ChannelPane(expanded, selectedId, enter, exit, gap, items, libraryViewModel, playbackViewModel, onBack, favoriteIds, onToggleFavorite, isTvMode, Modifier.weight(1f))
            CategoryPane(gap, categories, selectedId, expanded, onCategorySelected, isTvMode, Modifier.weight(1f))
        }
    }
}
