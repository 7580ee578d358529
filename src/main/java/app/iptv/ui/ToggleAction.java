/*
 * Closes an editor. When the flag captured at construction is true, it first copies two values
 * into the view model: the Integer held in messageVisibilityState goes to errorMessageState, and
 * the int read from gridState goes to statusMessageState. In either case it then resets four
 * states.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Applies the pending selection when confirmed and closes the editor states.
public final class ToggleAction implements Function0 {
    public final boolean flag;
    public final LibraryBrowseViewModel viewModel;
    public final R.X_2 messageVisibilityState;
    public final R.b0_2 gridState;
    public final R.X_2 listFocusState;
    public final R.X_2 gridFocusRequested;
    public final R.X_2 appInfoVisibleState;

    public ToggleAction(boolean flag, LibraryBrowseViewModel viewModel, R.X_2 messageVisibilityState, R.b0_2 gridState, R.X_2 listFocusState, R.X_2 gridFocusRequested, R.X_2 appInfoVisibleState) {
        this.flag = flag;
        this.viewModel = viewModel;
        this.messageVisibilityState = messageVisibilityState;
        this.gridState = gridState;
        this.listFocusState = listFocusState;
        this.gridFocusRequested = gridFocusRequested;
        this.appInfoVisibleState = appInfoVisibleState;
    }

    @Override
    public final Object invoke() {
        R.X_2 messageVisibilityState = this.messageVisibilityState;
        // When flag is false, nothing is written to the view model and only the resets below run.
        if (this.flag) {
            // May be null, and it is passed on unchanged.
            Integer pendingError = (Integer) messageVisibilityState.getValue();
            int pendingActivation = this.gridState.i();

            LibraryBrowseViewModel viewModel = this.viewModel;
            viewModel.errorMessageState.i(pendingError);
            f6.X_2 statusMessageState = viewModel.statusMessageState;
            statusMessageState.getClass();
            // The int is boxed and passed with null as the first argument.
            statusMessageState.j(null, Integer.valueOf(pendingActivation));
        }

        ChannelComponents.setVisibleState(this.listFocusState, false);
        this.gridFocusRequested.setValue(Boolean.FALSE);
        // Cleared only after its value was read above, so the copy receives the pending value.
        messageVisibilityState.setValue(null);
        ChannelComponents.setFlagState(appInfoVisibleState, false);
        return Unit.INSTANCE;
    }
}
