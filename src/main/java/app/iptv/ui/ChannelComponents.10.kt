package app.iptv.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.iptv.ui.theme.AppColors
import app.iptv.viewmodel.ChannelsViewModel
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.selsarel.player01.data.library.ChannelItem

fun readIntState(state: MutableIntState): Int {
    return state.intValue
}

fun readBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun readIntValue(state: State<Int>): Int {
    return state.value
}

// Persists the order for the current reorder mode: 0 = all channels, 1 = one group, 2 = custom list.
fun saveReorder(
    viewModel: ChannelsViewModel,
    reorderMode: MutableIntState,
    movedIds: MutableState<List<String>>,
    channelIds: State<List<String>>,
    selectedGroup: MutableState<String?>,
    groupOrderIds: MutableState<List<String>>,
    listOrderIds: MutableState<List<String>>,
    listCount: State<Int>
) {
    when (reorderMode.intValue) {
        // An empty moved list saves nothing, so the stored order is left as it is.
        0 -> if (movedIds.value.isNotEmpty()) {
            viewModel.saveChannelOrder(subtractStrings(channelIds.value, movedIds.value))
        }
        1 -> {
            val group = selectedGroup.value
            // Without a selected group, or with an empty group order, nothing is saved.
            if (group != null && groupOrderIds.value.isNotEmpty()) {
                viewModel.saveGroupOrder(group, groupOrderIds.value)
            }
        }
        // Saved only when the order is non-empty and listCount is above zero. Any reorder mode
        // other than 0, 1 or 2 saves nothing.
        2 -> if (listOrderIds.value.isNotEmpty() && readIntValue(listCount) > 0) {
            viewModel.saveListOrder(listOrderIds.value)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun channelItemCard(
    channel: ChannelItem,
    onClick: () -> Unit,
    longPressEnabled: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    isFavorite: Boolean,
    onFavoriteClick: (() -> Unit)?,
    isTvMode: Boolean,
    showHighlight: Boolean,
    baseSize: Dp? = null,
    focusRequester: FocusRequester? = null
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val view = LocalView.current

    LaunchedEffect(isFocused, isTvMode) {
        // Scroll only for D-pad focus on TV. A touch that focuses the card leaves the list where
        // it is.
        if (isTvMode && isFocused && !view.isInTouchMode) {
            bringIntoViewRequester.bringIntoView()
        }
    }

    // The logo is 10dp smaller than the row, kept within 18–38dp. For example, 30dp gives 20dp,
    // 24dp gives 18dp, and 60dp gives 38dp. With no row size it is 34dp.
    val logoSize = if (baseSize != null) (baseSize - 10.dp).coerceIn(18.dp, 38.dp) else 34.dp
    // Rows lower than 40dp use the compact layout, rows of 42dp and more the large one.
    val compact = baseSize != null && baseSize < 40.dp
    // A row of at least 40dp but under 42dp is neither compact nor large, so it takes the middle
    // styles.
    val large = baseSize != null && baseSize >= 42.dp

    val clickModifier = if (longPressEnabled && onLongClick != null && !isTvMode) {
        // Keyed on channel.id, so the gesture detector restarts when the card is reused for
        // another channel. This path has no interactionSource, so isFocused stays false here.
        Modifier.pointerInput(channel.id) {
            detectTapGestures(
                onLongPress = { onLongClick() },
                onTap = { onClick() }
            )
        }
    } else if (longPressEnabled && onLongClick != null && isTvMode) {
        // On TV the shared interactionSource drives isFocused. The indication is null because
        // focus is shown by the background colour instead.
        Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onLongClick = onLongClick,
            onClick = onClick
        )
    } else if (isTvMode) {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    } else {
        // On touch without long press, clickable keeps its own ripple. isFocused is ignored
        // because focus colouring is TV-only.
        Modifier.clickable(onClick = onClick)
    }

    // TV focus takes priority. The highlight is drawn only on touch, so it never competes with the
    // focus ring.
    val backgroundColor = if (isTvMode && isFocused) {
        AppColors.FocusRing
    } else if (!isTvMode && showHighlight) {
        AppColors.Accent.copy(alpha = 0.28f)
    } else {
        Color.Transparent
    }

    // Order matters. background after clip fills only the rounded shape. focusRequester before the
    // click modifier reaches the focusable that the click modifier adds. padding after the click
    // modifier keeps the padded area tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (baseSize != null) Modifier.height(baseSize) else Modifier)
            .bringIntoViewRequester(bringIntoViewRequester)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .then(
                if (!isTvMode && showHighlight) {
                    Modifier.border(1.dp, AppColors.Accent.copy(alpha = 0.85f), RoundedCornerShape(8.dp))
                } else {
                    Modifier
                }
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .then(clickModifier)
            .padding(horizontal = if (compact) 6.dp else 8.dp, vertical = if (compact) 2.dp else 4.dp)
            .then(if (isTvMode) Modifier.semantics { contentDescription = channel.name } else Modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        channelLogo(
            channel.logoUrl,
            Modifier.size(logoSize),
            RoundedCornerShape(6.dp),
            false,
            ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(if (compact) 6.dp else 8.dp))

        Column(
            modifier = Modifier
                .weight(1f)
                .then(
                    if (isTvMode) {
                        // On TV the row already carries the name, so the column clears its own
                        // semantics to stop it being read twice.
                        Modifier.clearAndSetSemantics { }
                    } else {
                        Modifier.semantics { contentDescription = channel.name }
                    }
                )
        ) {
            val nameStyle = if (compact) {
                MaterialTheme.typography.labelMedium
            } else if (large) {
                MaterialTheme.typography.titleSmall
            } else {
                MaterialTheme.typography.bodySmall
            }
            Text(
                text = channel.name,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (compact) 1 else 2,
                style = nameStyle
            )

            val groupStyle = if (compact) {
                MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp)
            } else if (large) {
                MaterialTheme.typography.labelMedium
            } else {
                MaterialTheme.typography.labelSmall
            }
            Text(
                text = channel.group,
                color = AppColors.TextSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = groupStyle
            )
        }

        if (onFavoriteClick != null) {
            // The favourite control reports the channel name and its favourite state as selected.
            // The icon has no description of its own, so nothing is announced twice.
            val favoriteSemantics = Modifier.semantics {
                contentDescription = channel.name
                selected = isFavorite
            }
            if (isTvMode) {
                SearchField(true, onFavoriteClick, Modifier.size(40.dp).then(favoriteSemantics), false) {
                    Icon(
                        imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = null
                    )
                }
            } else {
                IconButton(
                    onClick = onFavoriteClick,
                    modifier = Modifier.size(if (compact) 30.dp else 36.dp).then(favoriteSemantics)
                ) {
                    Icon(
                        imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = null,
                        modifier = Modifier.size(if (compact) 18.dp else 24.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun channelLogo(
    logoUrl: String?,
    modifier: Modifier,
    shape: RoundedCornerShape,
    highlighted: Boolean,
    contentScale: ContentScale
) {
    val context = LocalContext.current

    // A blank URL counts as no logo and goes straight to the placeholder, without a request.
    if (!logoUrl.isNullOrBlank()) {
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(logoUrl)
                .crossfade(100)
                .build(),
            contentDescription = null,
            modifier = modifier.clip(shape),
            contentScale = contentScale,
            error = { TitleBarContent(Modifier.fillMaxSize(), shape, highlighted) }
        )
    } else {
        // No logo: show the placeholder instead
        TitleBarContent(modifier, shape, highlighted)
    }
}
