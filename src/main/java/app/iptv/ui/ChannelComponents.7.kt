package app.iptv.ui

import android.view.SoundEffectConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import theme.AccentColor

val baseColor = Color(0xFF1A1A1A)

/**
 * Renders the channels as a grid with [lastRow] columns when it is positive, otherwise as a vertical list.
 */
@Composable
fun drawItemList(
    channels: List<String>,
    title: String,
    row: (Int) -> Unit,
    showLabel: Boolean,
    modifier: Modifier,
    lastRow: Int,
    focusRequester: FocusRequester
) {
    val spacing = 4.dp

    if (lastRow > 0) {
        BoxWithConstraints(modifier = modifier.fillMaxSize()) {
            // Cell width shares the row after the gaps, e.g. maxWidth 400dp with 4 columns gives
            // (400 - 3 * 4) / 4 = 97dp, which is then passed as the item height so cells come out
            // square.
            val itemWidth = (maxWidth - spacing * (lastRow - 1)) / lastRow
            LazyVerticalGrid(
                columns = GridCells.Fixed(lastRow),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalArrangement = Arrangement.spacedBy(spacing)
            ) {
                itemsIndexed(channels) { currentIndex, group ->
                    val order = group == title
                    // Only an item whose name equals title gets the focus requester; if no name
                    // matches, no item carries it, and if several match, they all share it.
                    Box(modifier = if (order) Modifier.focusRequester(focusRequester) else Modifier) {
                        drawChannelItem(
                            name = group,
                            logoUrl = null,
                            title = { row(currentIndex) },
                            isTvMode = showLabel,
                            itemHeight = itemWidth
                        )
                    }
                }
            }
        }
    } else {
        // In TV mode the list is a focus group so directional moves treat its items together.
        LazyColumn(
            modifier = modifier.then(if (showLabel) Modifier.focusGroup() else Modifier),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The index is part of the key so repeated channel names still get unique keys, which
            // LazyColumn requires.
            items(channels.size, key = { itemIndex -> "$itemIndex-${channels[itemIndex]}" }) { itemIndex ->
                val channelName = channels[itemIndex]
                val isActive = channelName == title
                Box(modifier = if (isActive) Modifier.focusRequester(focusRequester) else Modifier) {
                    drawChannelItem(
                        name = channelName,
                        logoUrl = null,
                        title = { row(itemIndex) },
                        isTvMode = showLabel
                    )
                }
            }
        }
    }
}

@Suppress("LongParameterList")
@Composable
fun drawChannelItem(
    name: String,
    logoUrl: String?,
    title: () -> Unit,
    isTvMode: Boolean,
    commonChannelItem: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    itemHeight: Dp? = null
) {
    // The same source is given to focusable and clickable, so isTarget follows the real focus
    // state in TV mode.
    val interactionSource = remember { MutableInteractionSource() }
    val isTarget by interactionSource.collectIsFocusedAsState()
    val isVis = LocalView.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Em modo TV, o item focado é trazido para a área visível
    LaunchedEffect(isTarget, isTvMode) {
        if (isTvMode && isTarget) {
            isVis.playSoundEffect(SoundEffectConstants.CLICK)
            bringIntoViewRequester.bringIntoView()
        }
    }

    val context = LocalContext.current
    val labelColor = if (isTvMode && isTarget) AccentColor else baseColor.copy(alpha = 0.88f)

    val carouselHash = "$name|${logoUrl ?: ""}"
    // The long-press path needs all three conditions; otherwise a tap is handled by clickable, and
    // long presses are ignored.
    val labelText = if (commonChannelItem && onLongClick != null && !isTvMode) {
        // The gesture detector restarts only when the name or logo changes.
        Modifier.pointerInput(carouselHash) {
            detectTapGestures(onLongPress = { onLongClick() }, onTap = { title() })
        }
    } else if (isTvMode) {
        Modifier
            .focusable(enabled = true, interactionSource = interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = title)
    } else {
        Modifier.clickable(onClick = title)
    }

    // Estrutura do Item
    val isCompact = itemHeight != null
    val cornerRadius = 10.dp
    // Order matters: the fixed height comes first so padding sits inside it, and the input
    // modifier is last so the padding is outside the touch and focus area.
    val activeLabel = (if (itemHeight != null) Modifier.height(itemHeight) else Modifier)
        .padding(if (isCompact) 2.dp else 4.dp)
        .fillMaxWidth()
        .bringIntoViewRequester(bringIntoViewRequester)
        .clip(RoundedCornerShape(cornerRadius))
        .border(1.5.dp, labelColor, RoundedCornerShape(cornerRadius))
        .background(Color.Black.copy(alpha = 0.4f), RectangleShape)
        .then(labelText)

    Column(modifier = activeLabel) {
        // Logo do Canal
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isCompact) Modifier.weight(1f) else Modifier.aspectRatio(0.72f))
                .background(Color(0xFF2C2C2C), RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null or blank URL shows the placeholder icon instead of starting a load.
            if (!logoUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context).data(logoUrl).crossfade(100).build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                Icon(
                    imageVector = Icons.Filled.Tv,
                    contentDescription = null,
                    modifier = Modifier.size(if (isCompact) 22.dp else 40.dp),
                    tint = Color.White.copy(alpha = 0.35f)
                )
            }
        }

        // Nome do Canal
        Text(
            text = name,
            modifier = Modifier.padding(
                horizontal = if (isCompact) 4.dp else 6.dp,
                vertical = if (isCompact) 2.dp else 6.dp
            ),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isCompact) 1 else 2,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
