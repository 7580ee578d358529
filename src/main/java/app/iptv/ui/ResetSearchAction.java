/*
 * Zero-argument action that sets the query to null and the expanded flag to false, then sets the
 * visible flag to true only when the dialog flag is set.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetSearchAction implements Function0 {
    public final boolean showDialog;
    public final MutableState query;
    public final MutableState expanded;
    public final MutableState visible;

    /**
     * The boolean comes last here but is the first field assigned. The three state parameters map
     * in order to query, expanded and visible.
     */
    public ResetSearchAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, boolean z) {
        this.showDialog = z;
        this.query = mutableState;
        this.expanded = mutableState2;
        this.visible = mutableState3;
    }

    @Override
    public final Object invoke() {
        this.query.setValue(null);
        ChannelComponents.updateFlag(this.expanded, false);
        if (this.showDialog) {
            ChannelComponents.writeFlag(this.visible, true);
        }
        return Unit.INSTANCE;
    }
}
