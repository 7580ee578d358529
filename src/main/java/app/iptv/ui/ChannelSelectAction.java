/*
 * Records the tapped slot index twice, as an int in gridState and boxed in anchorState. It then
 * opens the editor only in edit mode for slots 0 through 5, and opens the overlay in every other
 * case. The two surfaces never end up raised together: each branch lowers one before raising the
 * other.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Selects a channel slot and opens either the editor or the overlay.
public final class ChannelSelectAction implements Function0 {
    public final int index;
    public final boolean isEditMode;
    public final MutableIntState gridState;
    public final MutableState anchorState;
    public final MutableState overlayState;
    public final MutableState editorState;

    public ChannelSelectAction(int index, boolean isEditMode, MutableIntState gridState, MutableState anchorState, MutableState overlayState, MutableState editorState) {
        this.index = index;
        this.isEditMode = isEditMode;
        this.gridState = gridState;
        this.anchorState = anchorState;
        this.overlayState = overlayState;
        this.editorState = editorState;
    }

    @Override
    public Object invoke() {
        final int index = this.index;
        gridState.setIntValue(index);
        anchorState.setValue(Integer.valueOf(index));
        final boolean isEditMode = this.isEditMode;
        final MutableState overlayState = this.overlayState;
        // The test accepts exactly 0 to 5. In edit mode, index 3 opens the editor while index 6 or
        // -1 opens the overlay; outside edit mode, every index opens the overlay.
        if (isEditMode && ((index >= 0 && index < 5) || index == 5)) {
            overlayState.setValue(Boolean.FALSE);
            ChannelComponents.writeFlag(editorState, true);
        } else {
            ChannelComponents.writeFlag(editorState, false);
            overlayState.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
