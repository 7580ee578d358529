/*
 * Holds ready-made content lambdas with a RowScope receiver, so each can be passed directly as a
 * button's content slot. Five of them render a single text label, and fullscreen lays out an icon
 * beside a label, both drawn in white.
 */
package app.iptv.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** TextButton contents. */
internal object ButtonContent {
    val save: @Composable RowScope.() -> Unit = {
        Text("Save")
    }

    val cancel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    val confirm: @Composable RowScope.() -> Unit = {
        Text("Confirm")
    }

    /**
     * Renders the same Cancel label as cancel, but it is a separate value that callers can pass on
     * its own.
     */
    val cancelConfirm: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Nests its own Row with 8 dp spacing inside the caller's RowScope, so the icon and label stay
     * centered together whatever arrangement the button uses.
     */
    val fullscreen: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null contentDescription, so the Fullscreen text next to it carries
            // the meaning. Both pieces set white explicitly instead of taking the button's content
            // color.
            Icon(
                Icons.Filled.Fullscreen,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
            Text(
                "Fullscreen",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }

    /**
     * Only close sets AccentOrange; the other text slots use the button's default content color.
     */
    val close: @Composable RowScope.() -> Unit = {
        Text("Close", color = AccentOrange)
    }
}
