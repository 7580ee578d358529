/*
 * The rounded panel that settings rows and server cards sit on.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.PanelBackground

/** A settings group on the panel colour, [padding] inside. */
@Composable
fun SettingsCard(modifier: Modifier, padding: Dp, content: @Composable () -> Unit) {
    // Padding is applied after the clip and background, so it falls inside the coloured
    // 12dp-rounded area.
    Box(modifier.clip(RoundedCornerShape(12.dp)).background(PanelBackground).padding(padding)) { content() }
}
