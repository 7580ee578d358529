/*
 * Calls PlayerSurface again with the values captured at construction, as a Function2 that takes
 * the composer and an Integer. Those values are the two callbacks, the controller, view model and
 * settings snapshot, three flags, the options and two weights. Both captured change masks go
 * through R.d_2.Z, but only the first has bit 0 set beforehand.
 */
package app.iptv.ui;

import app.config.AppSettingsSnapshot;
import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the player surface.
public final class SurfaceLambda implements Function2 {
    public final Function0 onA;
    public final Function0 onB;
    public final PlaybackViewModel controller;
    public final LibraryBrowseViewModel viewModel;
    public final AppSettingsSnapshot config;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final K0.p_2 options;
    public final float weightX;
    public final float weightY;
    public final int changedBits;
    public final int changedBits2;

    public SurfaceLambda(Function0 onA, Function0 onB, PlaybackViewModel controller, LibraryBrowseViewModel viewModel, AppSettingsSnapshot config, boolean flagA, boolean flagB, boolean flagC, K0.p_2 options,
            float weightX, float weightY, int changedBits, int changedBits2) {
        this.onA = onA;
        this.onB = onB;
        this.controller = controller;
        this.viewModel = viewModel;
        this.config = config;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.options = options;
        this.weightX = weightX;
        this.weightY = weightY;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is forced on; for example, changedBits 6 becomes 7.
        int flags = R.d_2.Z(this.changedBits | 1);
        // changedBits2 is not modified before this call; for example, 6 stays 6.
        int flags2 = R.d_2.Z(this.changedBits2);
        // Arguments go in the same order as the fields, with the two derived masks last.
        ChannelComponents.PlayerSurface(this.onA, this.onB, this.controller, this.viewModel, this.config, this.flagA, this.flagB, this.flagC, this.options, this.weightX, this.weightY, composer, flags, flags2);
        return Unit.INSTANCE;
    }
}
