/*
 * Calls one of three composables again with the arguments captured at construction, as a Function2
 * that receives the composer and an Integer. Mode 0 calls BrowsePanel, mode 1 calls BrowseOverlay,
 * and any other mode calls ChannelImage. owner, details and callback are Object fields, cast to
 * the types the chosen composable expects. The first argument must be an R.o_2 and the second an
 * Integer, or the casts throw.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition callbacks for the library panels and the channel image.
public final class ComposeActionLambda implements Function2 {
    /**
     * The ChannelImage constructor fixes this at 2. The view-model constructor takes it as a
     * parameter, and only 0 or 1 suit the field types that constructor stores.
     */
    public final int mode;
    public final String text;
    public final Object owner;
    public final Object details;
    public final boolean flag;
    public final Object callback;
    public final int changedBits;

    public ComposeActionLambda(String text, d0.q_2 owner, E.d_2 details, boolean flag, z0.j_2 callback, int changedBits) {
        mode = 2;
        this.text = text;
        this.owner = owner;
        this.details = details;
        this.flag = flag;
        this.callback = callback;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).getClass();
                    // changedBits is passed to R.d_2.Z with its lowest bit set; for example, 4
                    // becomes 5 and 5 stays 5.
                    int flags = R.d_2.Z(this.changedBits | 1);
                    Function0 onDismiss = (Function0) this.callback;
                    boolean matchesVisible = this.flag;
                    ChannelComponents.BrowsePanel((LibraryBrowseViewModel) this.owner, (PlaybackViewModel) this.details, this.text, onDismiss, matchesVisible, composer, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).getClass();
                    int flags = R.d_2.Z(this.changedBits | 1);
                    Function0 onDismiss = (Function0) this.callback;
                    boolean matchesVisible = this.flag;
                    ChannelComponents.BrowseOverlay((LibraryBrowseViewModel) this.owner, (PlaybackViewModel) this.details, this.text, onDismiss, matchesVisible, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    R.o_2 composer = (R.o_2) obj;
                    ((Integer) obj2).getClass();
                    int flags = R.d_2.Z(this.changedBits | 1);
                    boolean focused = this.flag;
                    z0.j_2 scale = (z0.j_2) this.callback;
                    ChannelComponents.ChannelImage(this.text, (d0.q_2) this.owner, (E.d_2) this.details, focused, scale, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * View-model constructor: the mode passed here must be 0 or 1, because any other value routes
     * into the branch that casts owner to d0.q_2.
     */
    public ComposeActionLambda(LibraryBrowseViewModel owner, PlaybackViewModel details, String text, Function0 callback, boolean flag, int changedBits, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.details = details;
        this.text = text;
        this.callback = callback;
        this.flag = flag;
        this.changedBits = changedBits;
    }
}
