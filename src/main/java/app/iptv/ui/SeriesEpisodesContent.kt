/*
 * Shows one series' episode list inside a panel. A header holds a back button, the series name and
 * an "Episodes" caption, followed by a divider and a body. The body is a spinner while loading, a
 * message when the list is empty, or else a lazy column. SeriesEpisodesPanel only wraps
 * SeriesEpisodesContent in a bordered surface and forwards every argument unchanged. Both state
 * objects are read during composition, so changing isLoading or episodes recomposes the body. The
 * rows themselves come from EpisodeListContent, which receives the play, back and view-model
 * arguments.
 */
package app.iptv.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.MutedTextColor
import theme.PanelColor
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

/** Rounded, bordered panel that hosts [SeriesEpisodesContent]. */
@Composable
fun SeriesEpisodesPanel(
    seriesName: String,
    episodes: MutableState<List<*>>,
    isLoading: MutableState<Boolean>,
    onBackToSeries: () -> Unit,
    playbackViewModel: PlaybackViewModel,
    libraryViewModel: LibraryBrowseViewModel,
    seriesId: String,
    contentRefreshKey: Boolean,
    onEpisodePlay: () -> Unit,
) {
    // Takes the full width and 86% of the maximum height the parent allows.
    Surface(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.86f),
        shape = RoundedCornerShape(16.dp),
        color = PanelColor.copy(alpha = 0.98f),
        border = BorderStroke(1.5.dp, AccentColor.copy(alpha = 0.85f)),
    ) {
        SeriesEpisodesContent(
            seriesName = seriesName,
            episodes = episodes,
            isLoading = isLoading,
            onBackToSeries = onBackToSeries,
            playbackViewModel = playbackViewModel,
            libraryViewModel = libraryViewModel,
            seriesId = seriesId,
            contentRefreshKey = contentRefreshKey,
            onEpisodePlay = onEpisodePlay,
        )
    }
}

/**
 * Fills its bounds, and each body branch uses weight(1f) to take whatever height the header,
 * spacers and divider leave.
 */
@Composable
fun SeriesEpisodesContent(
    seriesName: String,
    episodes: MutableState<List<*>>,
    isLoading: MutableState<Boolean>,
    onBackToSeries: () -> Unit,
    playbackViewModel: PlaybackViewModel,
    libraryViewModel: LibraryBrowseViewModel,
    seriesId: String,
    contentRefreshKey: Boolean,
    onEpisodePlay: () -> Unit,
) {
    // A blank or whitespace-only name, such as "  ", is shown as "Series".
    val displayName = seriesName.ifBlank { "Series" }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackToSeries) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Column(modifier = Modifier.weight(1f)) {
                // Long names are cut to one line with an ellipsis.
                Text(
                    text = displayName,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(text = "Episodes", color = MutedTextColor, style = MaterialTheme.typography.labelMedium)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        HorizontalDivider(color = AccentColor.copy(alpha = 0.35f))
        Spacer(modifier = Modifier.height(8.dp))

        // isLoading is checked first, so a non-empty list stays hidden behind the spinner until
        // loading ends.
        when {
            isLoading.value -> Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
            // The empty message appears only once loading is false.
            episodes.value.isEmpty() -> Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = "No episodes returned for this series.",
                    color = MutedTextColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            else -> {
                // The content lambda is rebuilt only when one of these keys changes. episodes is
                // keyed as the state object, not its list, so a new list value alone does not
                // create a new lambda, while flipping contentRefreshKey forces one.
                val content = remember(episodes, contentRefreshKey, onEpisodePlay, playbackViewModel, libraryViewModel, onBackToSeries, seriesId) {
                    EpisodeListContent(episodes, onEpisodePlay, onBackToSeries, seriesId, playbackViewModel, libraryViewModel, contentRefreshKey)
                }
                // Rows sit 4 dp apart, and the column takes the height left below the header.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = content,
                )
            }
        }
    }
}
