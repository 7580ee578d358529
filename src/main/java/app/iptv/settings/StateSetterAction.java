/*
 * Zero-argument action that writes into one state holder a value chosen by kind. The value can be
 * null, TRUE or FALSE, the negation of the current value, or a write through a ChannelComponents
 * helper with true or false.
 */
package app.iptv.settings;

import R.X_2;

import app.activation.ActivationComponents;

import app.iptv.ui.ChannelComponents;

import app.ui.callbacks.InfoRows;

public final class StateSetterAction implements R5.a_2 {
    public final int kind;
    public final X_2 state;

    public StateSetterAction(X_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        E5.p_2 unit = E5.p_2.a;
        X_2 state = this.state;
        // Kinds 0, 1, 3, 6, 8, 9 and 10 clear the state to null; kinds 2, 5 and 7 set TRUE; kinds
        // 4, 12, 13, 14 and the default set FALSE.
        switch (this.kind) {
            case 0:
                state.setValue(null);
                return unit;
            case 1:
                state.setValue(null);
                return unit;
            case 2:
                state.setValue(Boolean.TRUE);
                return unit;
            case 3:
                state.setValue(null);
                return unit;
            case 4:
                state.setValue(Boolean.FALSE);
                return unit;
            case 5:
                int i = ActivationComponents.INIT_FLAG;
                state.setValue(Boolean.TRUE);
                return unit;
            case 6:
                int i2 = ActivationComponents.INIT_FLAG;
                state.setValue(null);
                return unit;
            case 7:
                state.setValue(Boolean.TRUE);
                return unit;
            case 8:
                state.setValue(null);
                return unit;
            case 9:
                state.setValue(null);
                return unit;
            case 10:
                int i3 = InfoRows.INIT_FLAG;
                state.setValue(null);
                return unit;
            case 11:
                // Kinds 11 and 15 go through setFlagState, 18 and 19 through setFlag, and 16
                // through setVisibleState, instead of writing the value directly.
                ChannelComponents.setFlagState(state, true);
                return unit;
            case 12:
                state.setValue(Boolean.FALSE);
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                state.setValue(Boolean.FALSE);
                return unit;
            case 15:
                ChannelComponents.setFlagState(state, false);
                return unit;
            case 16:
                ChannelComponents.setVisibleState(state, false);
                return unit;
            case 17:
                int i4 = ChannelComponents.DEFAULT_PAGE_SIZE;
                // The toggle reads the current value, so the state must already hold a Boolean;
                // null makes unboxing throw NullPointerException. Example: FALSE becomes TRUE, and
                // the next call turns it back to FALSE.
                Boolean toggled = Boolean.valueOf(!((Boolean) state.getValue()).booleanValue());
                state.setValue(toggled);
                return unit;
            case 18:
                ChannelComponents.setFlag(state, true);
                return unit;
            case 19:
                ChannelComponents.setFlag(state, false);
                return unit;
            default:
                // The default takes kind 20 and any other unlisted value, negatives included.
                int i6 = ChannelComponents.DEFAULT_PAGE_SIZE;
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
