package app.iptv.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel

val DefaultIndex = 0

val DefaultContentColor = Color.White

/** Color de acento usado en el borde de la tarjeta. */
val AccentOrange = Color(0xFFFF8533)

/** Muestra un panel con animación al entrar/salir. */
@Composable
fun showAnimatedOverlay(
    visible: Boolean,
    text: String?,
    enter: EnterTransition,
    exit: ExitTransition,
    panelSize: Float,
    items: List<String>,
    browseModel: LibraryBrowseViewModel,
    playbackModel: PlaybackViewModel,
    onSelect: () -> Unit,
    selectedKeys: Set<String>,
    onChange: (String) -> Unit,
    highlight: Boolean,
    modifier: Modifier,
) {
    // The panel shows only when visible is true and text is non-null. A null text keeps it hidden,
    // and text is never passed on to the content.
    AnimatedVisibility(
        visible = visible && text != null,
        modifier = modifier.fillMaxWidth(),
        enter = enter,
        exit = exit,
    ) {
        ChannelPanelContent(
            panelSize = panelSize,
            items = items,
            browseModel = browseModel,
            playbackModel = playbackModel,
            onChannelClick = onSelect,
            selectedCategory = selectedKeys,
            onCategoryChange = onChange,
            highlightSelectedTile = highlight,
        )
    }
}

/**
 * Draws the channel strip inside a black rounded card with an orange outline.
 */
@Composable
fun renderOverlayCard(
    panelSize: Float,
    items: List<String>,
    text: String,
    selected: Boolean,
    onChange: (String) -> Unit,
    highlight: Boolean,
    modifier: Modifier,
) {
    // The clip and the border share one shape so their corners match.
    val shape = RoundedCornerShape(8.dp)

    // Modifier order matters here. Clipping before the background keeps the black fill inside the
    // rounded corners, and padding after the border keeps the strip content inside the 1.5 dp
    // outline.
    Box(
        modifier = modifier
            .clip(shape)
            .background(Color.Black)
            .border(1.5.dp, AccentOrange.copy(alpha = 0.9f), shape)
            .padding(horizontal = 4.dp, vertical = 2.dp)
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            ChannelStripContent(
                panelSize = panelSize,
                onChange = onChange,
                text = text,
                items = items,
                selected = selected,
                highlight = highlight,
            )
        }
    }
}
