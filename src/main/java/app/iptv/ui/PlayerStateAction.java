/*
 * Starts a library action from the UI and keeps a MutableState flag in step with it. Modes 0 to 3
 * set the flag to true and call refresh on the view model. Each passes a SetStateCallback that
 * wraps the same flag and a per-mode integer: 17, 18, 12 and 16. Any other mode launches an
 * RtlToggleJob in the view model's scope and then lowers the flag through writeFlag.
 */
package app.iptv.ui;

import app.library.LibraryBrowseViewModel;
import app.library.RtlToggleJob;
import app.ui.callbacks.SetStateCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Library update actions that raise the given flag state while they run.
public final class PlayerStateAction implements Function0 {
    /**
     * Values 0 to 3 choose which integer goes to the refresh callback; any other value runs the
     * toggle job.
     */
    public final int mode;
    public final LibraryBrowseViewModel viewModel;
    public final androidx.compose.runtime.MutableState flagState;

    public PlayerStateAction(LibraryBrowseViewModel viewModel, androidx.compose.runtime.MutableState flagState, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                {
                    // The flag is raised before refresh is called, so it is already true when the
                    // callback that wraps the same state is handed over.
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 17);
                    viewModel.refresh((kotlin.jvm.functions.Function1) callback);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 18);
                    viewModel.refresh((kotlin.jvm.functions.Function1) callback);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 12);
                    viewModel.refresh((kotlin.jvm.functions.Function1) callback);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.flagState.setValue(Boolean.TRUE);
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    SetStateCallback callback = new SetStateCallback(this.flagState, 16);
                    viewModel.refresh((kotlin.jvm.functions.Function1) callback);
                    return Unit.INSTANCE;
                }
            default:
                {
                    LibraryBrowseViewModel viewModel = this.viewModel;
                    // getClass() throws at once if the view model is null, before its scope is
                    // requested.
                    viewModel.getClass();
                    // launch returns without waiting for the job, so the flag below is lowered
                    // while the job may still be running. The job is tied to the lifetime of this
                    // view model's scope.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RtlToggleJob(viewModel));
                    ChannelComponents.writeFlag(this.flagState, false);
                    return Unit.INSTANCE;
                }
        }
    }
}
