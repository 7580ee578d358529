/*
 * Holds three callbacks in one Function0, and the constructor used decides which one runs. Mode 0
 * always leaves playback through ChannelComponents.exitPlayback. Mode 1 handles a back press by
 * undoing the topmost open state. Mode 2 starts an ActivationCoroutine for an entered code. The
 * Object fields and the R.X_2 fields mean different things in each mode, and invoke casts them
 * back according to mode, so a field whose type does not fit its mode fails with a
 * ClassCastException. Modes 0 and 2 return Unit, while mode 1 returns a Boolean that says whether
 * the press was consumed.
 */
package app.iptv.ui;

import app.activation.ActivationCoroutine;
import app.library.LibraryBrowseViewModel;
import app.library.PlaybackViewModel;
import com.selsarel.player01.data.ActivationStateStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Player back handling and activation request callback.
public final class ActivationCallback implements Function0 {
    /**
     * Set only by the constructors: the two view-model constructors set 0 and 1, and the scope
     * constructor sets 2. Any value other than 0 or 1 runs the activation branch.
     */
    public final int mode;
    /**
     * Typed Object because it holds an h6.e scope in mode 2 and a LibraryBrowseViewModel in modes
     * 0 and 1. gridState holds a String code or a PlaybackViewModel, and stateStore holds an
     * ActivationStateStore or a K0.p_2.
     */
    public final Object scope;
    public final Object gridState;
    public final Object stateStore;
    public final R.X_2 flagState;
    public final R.X_2 countState;
    public final R.X_2 textState;
    public final R.X_2 exactSpecState;

    /**
     * Mode 2 constructor: the code string is kept in gridState, and the four states are later
     * passed to ActivationCoroutine in this same order.
     */
    public ActivationCallback(h6.e scope, String gridState, ActivationStateStore store, R.X_2 flagState, R.X_2 countState, R.X_2 textState, R.X_2 exactSpecState) {
        mode = 2;
        this.scope = scope;
        this.gridState = gridState;
        stateStore = store;
        this.flagState = flagState;
        this.countState = countState;
        this.textState = textState;
        this.exactSpecState = exactSpecState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ChannelComponents.exitPlayback((LibraryBrowseViewModel) scope, (PlaybackViewModel) gridState, (K0.p_2) stateStore, flagState, (R.b0_2) exactSpecState, countState, textState);
                return Unit.INSTANCE;
            case 1:
                {
                    PlaybackViewModel controller = (PlaybackViewModel) gridState;
                    boolean playing = controller.isPlaying();
                    R.X_2 flag = flagState;
                    R.X_2 pending = countState;
                    R.X_2 visible = textState;
                    boolean handled = true;
                    // Back-press priority: an active player is exited first. Otherwise a pending
                    // Integer is cleared along with the visible flag, or else a raised flag is
                    // lowered. Only when none of these apply is false returned, so the caller can
                    // handle the press itself.
                    if (playing) {
                        K0.p_2 focus = (K0.p_2) stateStore;
                        R.b0_2 index = (R.b0_2) exactSpecState;
                        ChannelComponents.exitPlayback((LibraryBrowseViewModel) scope, controller, focus, flag, index, pending, visible);
                    } else if ((Integer) pending.getValue() != null) {
                        pending.setValue(null);
                        ChannelComponents.setFlagState(visible, false);
                    } else if ((Boolean) flag.getValue()) {
                        flag.setValue(Boolean.FALSE);
                    } else {
                        handled = false;
                    }
                    // Autoboxed to Boolean; this is the only branch that returns a value other
                    // than Unit.
                    return handled;
                }
            default:
                {
                    h6.e coroutineScope = (h6.e) scope;
                    String code = (String) gridState;
                    ActivationStateStore activationStateStore = (ActivationStateStore) stateStore;
                    R.X_2 errorState = flagState;
                    R.X_2 isActivating = countState;
                    R.X_2 expiryDate = textState;
                    R.X_2 statusMessage = exactSpecState;
                    // A new ActivationCoroutine is built on every call and handed, together with
                    // the scope, to D_2.u.
                    ActivationCoroutine coroutine = new ActivationCoroutine(code, activationStateStore, errorState, isActivating, expiryDate, statusMessage, null);
                    app.coroutines.core.D_2.u(coroutineScope, null, null, coroutine, 3);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Mode 0 constructor: the view model goes to scope, the controller to gridState, focus to
     * stateStore and index to exactSpecState, which matches the casts in case 0.
     */
    public ActivationCallback(LibraryBrowseViewModel viewModel, PlaybackViewModel controller, K0.p_2 focus, R.X_2 flagState, R.b0_2 index, R.X_2 countState, R.X_2 textState) {
        mode = 0;
        scope = viewModel;
        gridState = controller;
        stateStore = focus;
        this.flagState = flagState;
        exactSpecState = index;
        this.countState = countState;
        this.textState = textState;
    }

    /**
     * Mode 1 constructor: takes the same types as the mode 0 constructor, with the controller
     * first, and fills the fields the same way. Only the mode differs, and it selects the
     * conditional back handling.
     */
    public ActivationCallback(PlaybackViewModel controller, LibraryBrowseViewModel viewModel, K0.p_2 focus, R.X_2 flagState, R.b0_2 index, R.X_2 countState, R.X_2 textState) {
        mode = 1;
        gridState = controller;
        scope = viewModel;
        stateStore = focus;
        this.flagState = flagState;
        exactSpecState = index;
        this.countState = countState;
        this.textState = textState;
    }
}
