/*
 * Calls ChannelLogo again with the flag, controller, view model, dismiss callback and config
 * captured at construction, as a Function2 that takes the composer and an Integer. Every mode,
 * including default, makes the same call, so the mode value does not change the outcome. Only
 * changedBits is adjusted before the call; changedBits2 is passed unchanged as the last argument.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition callbacks for the channel logo.
public final class ContentLambda implements Function2 {
    /**
     * Any int works here; values outside 0 to 2 go to default, which behaves like the other
     * branches.
     */
    public final int mode;
    public final boolean flag;
    public final PlaybackViewModel controller;
    public final LibraryBrowseViewModel viewModel;
    public final Function0 onDismiss;
    public final d0.q_2 config;
    public final int changedBits;
    public final int changedBits2;

    /**
     * All captured values are stored as given and read on every invocation, so one instance passes
     * the same arguments each time it runs.
     */
    public ContentLambda(boolean flag, PlaybackViewModel controller, LibraryBrowseViewModel viewModel, Function0 onDismiss, d0.q_2 config, int changedBits, int changedBits2, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.controller = controller;
        this.viewModel = viewModel;
        this.onDismiss = onDismiss;
        this.config = config;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).intValue();
                    // Bit 0 is forced on, so changedBits 2, for example, reaches R.d_2.Z as 3.
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.ChannelLogo(this.flag, this.controller, this.viewModel, this.onDismiss, this.config, composer, flags, this.changedBits2);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).intValue();
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.ChannelLogo(this.flag, this.controller, this.viewModel, this.onDismiss, this.config, composer, flags, this.changedBits2);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).intValue();
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.ChannelLogo(this.flag, this.controller, this.viewModel, this.onDismiss, this.config, composer, flags, this.changedBits2);
                    return Unit.INSTANCE;
                }
            default:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).intValue();
                    int flags = R.d_2.Z(this.changedBits | 1);
                    ChannelComponents.ChannelLogo(this.flag, this.controller, this.viewModel, this.onDismiss, this.config, composer, flags, this.changedBits2);
                    return Unit.INSTANCE;
                }
        }
    }
}
