package app.iptv.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ParentalLockAction implements Function0 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final MutableState $locked$delegate;
    public final MutableState $pinInput$delegate;

    public ParentalLockAction(MutableState mutableState, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.$locked$delegate = mutableState;
        this.$pinInput$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // The locals swap the field names: mutableState is the PIN input and mutableState2 is the
        // locked state.
        MutableState mutableState = this.$pinInput$delegate;
        MutableState mutableState2 = this.$locked$delegate;
        switch (this.variant) {
            case 0:
                ChannelComponents.writeFlag(mutableState2, true);
                ChannelComponents.writeFlag(mutableState, false);
                return unit;
            case 1:
                // Sets the locked state to null rather than false, and empties the PIN input.
                mutableState2.setValue(null);
                mutableState.setValue("");
                return unit;
            case 2:
                int i = ChannelComponents.DEFAULT_PAGE_SIZE;
                // Variants 2 and default are identical: locked becomes true, and the PIN state is
                // cleared through setFlag.
                mutableState2.setValue(Boolean.TRUE);
                ChannelComponents.updateFlag(mutableState, false);
                return unit;
            default:
                int i2 = ChannelComponents.DEFAULT_PAGE_SIZE;
                mutableState2.setValue(Boolean.TRUE);
                ChannelComponents.updateFlag(mutableState, false);
                return unit;
        }
    }
}
