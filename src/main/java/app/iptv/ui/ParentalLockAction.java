package app.iptv.ui;

public final class ParentalLockAction implements R5.a_2 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final R.X_2 $locked$delegate;
    public final R.X_2 $pinInput$delegate;

    public ParentalLockAction(R.X_2 mutableState, R.X_2 mutableState2, int variant) {
        this.variant = variant;
        this.$locked$delegate = mutableState;
        this.$pinInput$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        E5.p_2 unit = E5.p_2.a;
        // The locals swap the field names: mutableState is the PIN input and mutableState2 is the
        // locked state.
        R.X_2 mutableState = this.$pinInput$delegate;
        R.X_2 mutableState2 = this.$locked$delegate;
        switch (this.variant) {
            case 0:
                ChannelComponents.setVisibleState(mutableState2, true);
                ChannelComponents.setFlagState(mutableState, false);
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
                ChannelComponents.setFlag(mutableState, false);
                return unit;
            default:
                int i2 = ChannelComponents.DEFAULT_PAGE_SIZE;
                mutableState2.setValue(Boolean.TRUE);
                ChannelComponents.setFlag(mutableState, false);
                return unit;
        }
    }
}
