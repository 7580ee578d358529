/*
 * Lays out a full-width toolbar with a back button, a weighted row of category buttons, a search
 * toggle, and an overflow button with its dropdown. The category buttons go through
 * CategoryClickAction with selectionState, which ChannelTextButton reads to color the current
 * label, so both must be given the same state. sortState is shared by the overflow button's
 * action, the menu's dismiss handler, its expanded value and the menu content. Focus properties
 * are attached to each control only when focusable is true; otherwise a plain Modifier is used.
 */
package app.iptv.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.StateAction
import labels.LabelSemantics
import modifiers.PropertiesBlock
import theme.HighlightColor
import app.library.LibraryBrowseViewModel

fun FilterPanelContent(enabled: Boolean, onClick: () -> Unit, focusable: Boolean, scrollable: Boolean, scrollState: ScrollState, items: List<String>, selectionState: MutableIntState, nameState: MutableState<String>, urlState: MutableState<String>, linkState: MutableState<String>, channelState: MutableState<Boolean>, sortState: MutableState<Boolean>, viewModel: LibraryBrowseViewModel, onSelect: () -> Unit, filterState: MutableState<String>, sourceState: MutableState<Boolean>, hideState: MutableState<Boolean>, pinState: MutableState<Boolean>): @Composable () -> Unit = {
    val fillModifier = Modifier.fillMaxWidth(1.0f)
    Row(
        modifier = fillModifier.padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back button runs the caller's onClick directly and gets the same enabled flag as the
        // other toolbar buttons.
        ToolbarButton(
            enabled,
            onClick,
            if (focusable) Modifier.focusProperties(remember { PropertiesBlock(10) }) else Modifier,
            false,
        ) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
        // weight(1f) gives the category row whatever width the buttons leave; when scrollable it
        // scrolls with 4dp gaps, otherwise the buttons are spread evenly across that fixed width.
        Row(
            modifier = Modifier.weight(1f)
                .then(if (scrollable) Modifier.horizontalScroll(scrollState) else Modifier)
                .semantics(properties = remember { PropertiesBlock(11) }),
            horizontalArrangement = if (scrollable) Arrangement.spacedBy(4.dp) else Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEachIndexed { index: Int, item: String ->
                val interactionSource = remember(index) { MutableInteractionSource() }
                val focused = interactionSource.collectIsFocusedAsState()
                // Highlight the focused category only while the panel is enabled.
                val itemModifier = Modifier.padding(horizontal = 0.dp)
                    .then(if (focusable) Modifier.focusProperties(remember { PropertiesBlock(12) }) else Modifier)
                    .background(
                        if (enabled && focused.value) HighlightColor.copy(alpha = 0.92f) else Color.Transparent,
                        RoundedCornerShape(8.dp),
                    )
                    .semantics(properties = remember(item) { LabelSemantics(item, 6) })
                TextButton(
                    onClick = remember(index, scrollable) {
                        CategoryClickAction(index, scrollable, selectionState, nameState, urlState, linkState)
                    },
                    modifier = itemModifier,
                    interactionSource = interactionSource,
                    content = ChannelTextButton(index, item, selectionState),
                )
            }
        }
        // The icon below follows channelState: Close while it is true, Search while it is false.
        ToolbarButton(
            enabled,
            remember { StateAction(channelState, 17) },
            if (focusable) Modifier.focusProperties(remember { PropertiesBlock(13) }) else Modifier,
            false,
        ) {
            Icon(if (channelState.value) Icons.Filled.Close else Icons.Filled.Search, contentDescription = null)
        }
        // The Box makes the dropdown position itself against the overflow button instead of the
        // whole toolbar row.
        Box {
            ToolbarButton(
                enabled,
                remember { StateAction(sortState, 18) },
                if (focusable) Modifier.focusProperties(remember { PropertiesBlock(14) }) else Modifier,
                false,
            ) {
                Icon(Icons.Filled.MoreVert, contentDescription = null)
            }
            // The menu is open while sortState is true. In the content call, onSelect serves as
            // the refresh callback, filterState as the query text, and sourceState, hideState and
            // pinState as the flags that pick and back the HD or SD entry.
            DropdownMenu(
                expanded = sortState.value,
                onDismissRequest = remember { StateAction(sortState, 19) },
                content = DropdownMenuContent(viewModel, onSelect, filterState, sortState, sourceState, hideState, pinState),
            )
        }
    }
}
