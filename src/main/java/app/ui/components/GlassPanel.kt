/*
 * A rounded translucent container whose content sits in a BoxScope.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A translucent panel: [color] filled, rounded by [cornerRadius], outlined by a faint white line of [borderWidth]. */
@Composable
fun GlassPanel(
    modifier: Modifier,
    cornerRadius: Dp,
    borderWidth: Dp,
    color: Color,
    content: @Composable BoxScope.() -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius)
    // Clipping comes before the background so the fill stays inside the rounded corners. The
    // border uses the same shape and is always a 14% white line, whatever the theme.
    Box(
        modifier = modifier
            .clip(shape)
            .background(color)
            .border(borderWidth, Color.White.copy(alpha = 0.14f), shape),
        content = content,
    )
}
