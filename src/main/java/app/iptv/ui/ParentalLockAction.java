/*
 * A no-argument action whose variant picks how it writes to the two captured states; every branch
 * returns Unit.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ParentalLockAction implements Function0 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final MutableState lockedState;
    public final MutableState pinInputState;

    public ParentalLockAction(MutableState mutableState, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.lockedState = mutableState;
        this.pinInputState = mutableState2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.pinInputState;
        MutableState mutableState2 = this.lockedState;
        switch (this.variant) {
            case 0:
                ChannelComponents.writeFlag(mutableState2, true);
                ChannelComponents.writeFlag(mutableState, false);
                return unit;
            case 1:
                // Variant 1 stores null and an empty string, so the states built for this variant
                // must accept those values, not only booleans.
                mutableState2.setValue(null);
                mutableState.setValue("");
                return unit;
            case 2:
                // Variant 2, 3 and any other number run the same body: the first state is set to
                // TRUE directly, while the second goes through ChannelComponents.updateFlag.
                mutableState2.setValue(Boolean.TRUE);
                ChannelComponents.updateFlag(mutableState, false);
                return unit;
            default:
                mutableState2.setValue(Boolean.TRUE);
                ChannelComponents.updateFlag(mutableState, false);
                return unit;
        }
    }
}
