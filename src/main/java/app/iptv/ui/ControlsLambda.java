/*
 * Calls a player-controls composable again with the view model, controller, four callbacks and
 * four flags captured at construction. Mode 0 calls ControlsBar and any other mode calls
 * ControlsOverlay, and both receive the same arguments in the same order. The first argument must
 * be an R.o_2 composer and the second an Integer.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition callbacks for the player controls.
public final class ControlsLambda implements Function2 {
    /**
     * Only 0 is special; every other value selects ControlsOverlay.
     */
    public final int mode;
    public final LibraryBrowseViewModel viewModel;
    public final PlaybackViewModel controller;
    public final Function0 onA;
    public final Function0 onB;
    public final Function0 onC;
    public final Function0 onD;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final int changedBits;

    public ControlsLambda(LibraryBrowseViewModel viewModel, PlaybackViewModel controller, Function0 onA, Function0 onB, Function0 onC, Function0 onD, boolean flagA, boolean flagB,
            boolean flagC, boolean flagD, int changedBits, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.controller = controller;
        this.onA = onA;
        this.onB = onB;
        this.onC = onC;
        this.onD = onD;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).getClass();
                    // R.d_2.Z receives changedBits with bit 0 set; for example, 8 becomes 9.
                    int flags = R.d_2.Z(this.changedBits | 1);
                    Function0 onHistoryClick = this.onA;
                    Function0 onCategoryClick = this.onB;
                    // onA and onB fill the third and fourth parameters, onC and onD the fifth and
                    // sixth, and flagA to flagD follow in order.
                    ChannelComponents.ControlsBar(this.viewModel, this.controller, onHistoryClick, onCategoryClick, this.onC, this.onD, this.flagA, this.flagB, this.flagC, this.flagD, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).getClass();
                    int flags = R.d_2.Z(this.changedBits | 1);
                    Function0 onHistoryClick = this.onA;
                    Function0 onCategoryClick = this.onB;
                    ChannelComponents.ControlsOverlay(this.viewModel, this.controller, onHistoryClick, onCategoryClick, this.onC, this.onD, this.flagA, this.flagB, this.flagC, this.flagD, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
