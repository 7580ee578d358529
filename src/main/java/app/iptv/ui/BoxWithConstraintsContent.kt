/*
 * Hosts a player view in an AndroidView inside a BoxWithConstraints and builds its modifier and
 * callbacks from the constructor values. In wide mode the view is aligned, sized from the box's
 * max width and padded; otherwise it only fills the width. The click action, focus block and the
 * factory, release and update callbacks are each wrapped in remember, keyed on what they capture,
 * so a new object is built only when one of those keys changes.
 */
package app.iptv.ui

import actions.ChannelClickAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import common.FocusPropertiesBlock
import app.library.LibraryBrowseViewModel
import app.library.PlaybackViewModel
import viewmodel.PlayerViewRelease

class BoxWithConstraintsContent(
    val isWide: Boolean,
    val offsetDp: Float,
    val isSelected: Boolean,
    val playerState: PlaybackViewModel,
    val onClick: () -> Unit,
    val actions: LibraryBrowseViewModel,
    val onLongClick: () -> Unit,
    val listState: K0.p_2,
    val groupState: MutableState<String?>,
    val groupKey: String,
    val titleState: MutableState<String?>,
    val subtitleState: MutableState<String?>,
    val flagState: MutableState<Boolean?>,
    val logoState: MutableState<Boolean>
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(p1: BoxWithConstraintsScope) {
        // Height is 44% of the box's max width, so a 400 dp box gives a 176 dp tall view. The 8 dp
        // side padding goes to start when logoState.value is true, else to end. Top padding is
        // offsetDp plus 4, so an offset of 12 gives 16 dp.
        val modifier = if (isWide) {
            val alignment = if (logoState.readFlag()) Alignment.CenterStart else Alignment.CenterEnd
            with(p1) { Modifier.align(alignment) }
                .fillMaxWidth(0.9f)
                .height(p1.maxWidth * 0.44f)
                .padding(
                    start = if (logoState.value) 8.dp else 0.dp,
                    top = (offsetDp + 4).dp,
                    end = if (logoState.value) 0.dp else 8.dp
                )
        } else {
            Modifier.fillMaxWidth()
        }
        // Only a wide, unselected view gets a click handler here; a selected or narrow one gets
        // none.
        val clickModifier = if (isSelected || !isWide) {
            Modifier
        } else {
            Modifier.clickable(
                onClick = remember(playerState, onClick, actions) {
                    ChannelClickAction(playerState, onClick, actions, 3)
                }
            )
        }
        // The focus block is remembered without keys, so one instance serves every recomposition
        // while the view is selected and the player is not preparing.
        val focusableModifier = if (isSelected && !playerState.isPreparing()) {
            Modifier.focusProperties(remember { FocusPropertiesBlock(9) })
        } else {
            Modifier
        }
        // With onReset null, Compose does not reuse this view in another slot; it is released
        // through onRelease instead.
        AndroidView(
            factory = remember(playerState, onLongClick, onClick, isSelected) {
                PlayerViewFactory(isSelected, playerState, onLongClick, onClick)
            },
            modifier = modifier.then(clickModifier).then(focusableModifier),
            onReset = null,
            onRelease = remember(listState, playerState) {
                PlayerViewRelease(listState, 4, playerState)
            },
            update = remember(
                listState,
                playerState,
                groupState,
                groupKey,
                titleState,
                subtitleState,
                flagState,
                isSelected
            ) {
                // Every argument is also a remember key, so a new state object, a different
                // groupKey or a change of selection builds a new update callback.
                PlayerViewUpdate(
                    listState,
                    playerState,
                    groupKey,
                    isSelected,
                    groupState,
                    titleState,
                    subtitleState,
                    flagState
                )
            }
        )
    }
}
