/*
 * Renders the favorites screen inside a pull-to-refresh container, and supplies a lazy-list
 * builder for channel rows. The composable picks exactly one body in priority order: spinner,
 * empty playlist, no favorites, favorites missing or unmatched, live matches, then channels. It
 * reads MutableState values that the caller owns. The class can be used as a LazyListScope lambda.
 * Each time it is invoked it builds one ChannelItemContent and emits one keyed item per channel
 * string through it.
 */
package app.iptv.ui

import R.b0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.library.ChannelItem
import i0.o_2
import kotlinx.coroutines.CoroutineScope

/** Favorites list with loader, empty-state messages and either live matches or channels. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChannelListContent(
    channels: List<ChannelItem>,
    modifier: Modifier,
    isTv: Boolean,
    browseViewModel: LibraryBrowseViewModel,
    onOpenPlayer: () -> Unit,
    playbackViewModel: PlaybackViewModel,
    loading: MutableState<Boolean>,
    scopeCategorySize: MutableState<Int>,
    favoriteUrls: MutableState<Set<String>>,
    isFiltered: MutableState<Boolean>,
    searchQuery: String,
    serverliveMatchItems: MutableState<List<LiveMatchUi>>,
    channelFocusIndex: MutableState<Int>,
    onRefresh: () -> Unit,
) {
    // The refreshing indicator follows loading. A pull calls onRefresh, and the indicator stays
    // until the caller sets loading back to false.
    PullToRefreshBox(
        isRefreshing = loading.value,
        onRefresh = onRefresh,
    ) {
        // Branches are checked top to bottom and the first true one wins. For example, if loading
        // is true and scopeCategorySize is 0, only the spinner shows, even when favorites are
        // empty.
        when {
            // The centered spinner replaces the content only when there are zero categories. When
            // categories already exist, a refresh keeps the list visible under the pull indicator.
            loading.value && scopeCategorySize.value == 0 -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            }
            // Reached only when loading is false and there are still zero categories, so the user
            // is told to add a playlist source.
            scopeCategorySize.value == 0 -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "No channels. Add an M3U or Xtream URL in server settings, then pull to refresh.",
                        color = Color.White.copy(alpha = 0.88f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Checked before any list is built. With categories present but no favorite URLs,
            // there is nothing to show.
            favoriteUrls.value.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "No favorites yet. Open Live TV or Sports and tap the star on a channel.",
                        modifier = Modifier.padding(16.dp),
                        color = Color.White.copy(alpha = 0.88f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Favorites exist but none of them resolve to channels. A blank query means the
            // favorites are absent from the playlist; otherwise the search filtered them all out.
            !isFiltered.value && channels.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (searchQuery.isBlank()) {
                            "Favorite channels are not in the current playlist. Pull to refresh after updating IPTV."
                        } else {
                            "No favorite matches for this search."
                        },
                        modifier = Modifier.padding(16.dp),
                        color = Color.White.copy(alpha = 0.88f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            // When filtered with at least one live match, the matches replace the channel list.
            // When filtered with zero matches, control falls through to the channel branch. The
            // caller's modifier is applied only in this branch, after the clip.
            isFiltered.value && serverliveMatchItems.value.isNotEmpty() -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8))
                        .then(modifier),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    liveMatchItemContent(isTv, serverliveMatchItems)
                }
            }
            else -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8)),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // Channel rows receive both view models, the open-player callback and the
                    // shared focus index.
                    channelItems(
                        channels = channels,
                        isTv = isTv,
                        browseViewModel = browseViewModel,
                        onOpenPlayer = onOpenPlayer,
                        playbackViewModel = playbackViewModel,
                        channelFocusIndex = channelFocusIndex,
                    )
                }
            }
        }
    }
}

/**
 * Implements Function1<LazyListScope, Unit>, so an instance can be passed wherever a
 * LazyListScope.() -> Unit content lambda is expected.
 */
class ChannelListContent(
    private val channels: List<String>,
    private val showSelection: Boolean,
    private val onSwitch: () -> Unit,
    private val playerActions: LibraryBrowseViewModel,
    private val channelId: String,
    private val playback: PlaybackViewModel,
    private val scope: CoroutineScope,
    private val rowHeight: Float,
    private val focusHandle: o_2,
    private val selectedGroup: MutableState<String?>,
    private val selectedChannelId: MutableState<String?>,
    private val retryCount: b0_2,
    private val hideHandle: o_2
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyList: LazyListScope) {
        // A single ChannelItemContent is built per invocation and shared by every row, so only the
        // index differs between rows.
        val content = ChannelItemContent(
            channels,
            showSelection,
            onSwitch,
            playerActions,
            channelId,
            playback,
            scope,
            rowHeight,
            focusHandle,
            selectedGroup,
            selectedChannelId,
            retryCount,
            hideHandle
        )
        // Each item's key is its channel string, so entries in channels must be unique. Item state
        // then follows the channel rather than its position.
        lazyList.items(
            count = channels.size,
            key = { index -> channels[index] }
        ) { index ->
            content(this, index)
        }
    }
}
