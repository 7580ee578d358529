package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import app.library.RtlToggleJob;
import app.ui.callbacks.SetStateCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Library update actions that raise the given flag state while they run.
public final class PlayerStateAction implements Function0 {
    public final int mode;
    public final LibraryBrowseViewModel viewModel;
    public final R.X_2 flagState;

    public PlayerStateAction(LibraryBrowseViewModel viewModel, R.X_2 flagState, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        // Modes 0–3 differ only in the SetStateCallback number passed along.
        switch (mode) {
            case 0:
                {
                    // The flag is raised before the update starts. If the callback ran during the
                    // call, a later set would overwrite what it wrote.
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 17);
                    viewModel.updateCategories(callback);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 18);
                    viewModel.updateCategories(callback);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 12);
                    viewModel.updateCategories(callback);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 16);
                    viewModel.updateCategories(callback);
                    return Unit.INSTANCE;
                }
            default:
                {
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    // Throws on a null view model before any job is launched.
                    viewModel.getClass();
                    app.coroutines.core.D_2.u(androidx.lifecycle.P_2.k(viewModel), null, null, new RtlToggleJob(viewModel, null), 3);
                    // Cleared right after launch, without waiting for the job to finish.
                    ChannelComponents.setFlag(this.flagState, false);
                    return Unit.INSTANCE;
                }
        }
    }
}
