package app.iptv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import com.selsarel.player01.data.library.ChannelItem

/** The body of the Movies section: its two panes side by side. */
@Composable
fun AnimatedPanelContent(
    isTv: Boolean,
    expanded: Boolean,
    onToggle: () -> Unit,
    listState: LazyListState,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier, content = content)
}

/** The body of the Series section; on phones it refreshes on a pull, on TV it has no pull gesture. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshablePanel(
    wideMode: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    state: PullToRefreshState,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    if (wideMode) {
        Box(modifier = modifier, content = content)
    } else {
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier, state = state, content = content)
    }
}

/** [order] with [id] moved by [offset] places, held inside the list; unchanged when [id] is absent. */
fun moveItemByOffset(id: String, offset: Int, order: List<String>): List<String> {
    val from = order.indexOf(id)
    if (from < 0) return order
    val to = (from + offset).coerceIn(0, order.lastIndex)
    return order.toMutableList().apply { add(to, removeAt(from)) }
}

/** The stand-in for a missing or broken channel logo: a TV glyph on a dark tile, tinted when [highlighted]. */
@Composable
fun LogoFallback(modifier: Modifier, shape: RoundedCornerShape, highlighted: Boolean) {
    Box(
        modifier = modifier.clip(shape).background(if (highlighted) AccentOrange.copy(alpha = 0.3f) else Color(0xFF2C2C2C)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Tv, contentDescription = null, tint = Color.White.copy(alpha = 0.5f))
    }
}

/**
 * A row of the Favorites list: a tap plays through [onPlayRequest], a long press marks the row,
 * the star removes the channel from the favorites.
 */
@Composable
fun channelRow(
    channel: ChannelItem,
    model: LibraryBrowseViewModel,
    playbackModel: PlaybackViewModel,
    rowIndex: Int,
    onPlayRequest: (ChannelItem) -> Unit,
    isSelected: Boolean,
    onToggleMultiSelect: () -> Unit,
) {
    channelItemCard(
        channel = channel,
        onClick = { onPlayRequest(channel) },
        longPressEnabled = true,
        onLongClick = onToggleMultiSelect,
        isFavorite = true,
        onFavoriteClick = { model.toggleFavorite(channel.id) },
        isTvMode = false,
        showHighlight = isSelected,
    )
}

/** A channel asks for its audio stream only when it has more than one; a ChannelItem carries one stream. */
fun shouldPromptAudioTrack(channel: ChannelItem): Boolean = false

/** Lists the channel's streams to play one of them. */
@Composable
fun audioTrackPickerDialog(channel: ChannelItem, onDismiss: () -> Unit, onPlay: (String) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(channel.name) },
        text = {
            TextButton(onClick = { onPlay(channel.streamUrl) }) { Text(channel.streamUrl) }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = ButtonContent.cancel) },
    )
}

/** Plays [channel] from one of its streams. */
fun PlaybackViewModel.playChannel(channel: ChannelItem, url: String) {
    playUrl(url, channel.id)
}

/** The ids of [all] that are not in [removed], in their order. */
fun subtractStrings(all: List<String>, removed: List<String>): List<String> {
    val gone = removed.toSet()
    return all.filter { it !in gone }
}
