package app.iptv.ui;

import app.library.PlaybackViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Pauses the player while a selection is pending and resumes it once the selection is cleared.
public final class VisibilityUpdateCoroutine extends SuspendLambda implements Function2 {
    /**
     * Each run gets a fresh instance from create, so these fields are fixed per run.
     */
    public final PlaybackViewModel viewModel;
    public final R.X_2 lastStatusState;
    public final R.X_2 statusMessageState;

    public VisibilityUpdateCoroutine(PlaybackViewModel viewModel, R.X_2 lastStatusState, R.X_2 statusMessageState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.lastStatusState = lastStatusState;
        this.statusMessageState = statusMessageState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        R.X_2 lastStatusState = this.lastStatusState;
        R.X_2 statusMessageState = this.statusMessageState;
        return new VisibilityUpdateCoroutine(viewModel, lastStatusState, statusMessageState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VisibilityUpdateCoroutine coroutine = (VisibilityUpdateCoroutine) create((app.coroutines.core.B_2) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes before invoke returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m5.b_2.C(obj);
        Integer activationErrorCode = (Integer) lastStatusState.getValue();
        boolean canPlay = false;
        R.X_2 statusMessageVisible = statusMessageState;
        PlaybackViewModel playbackViewModel = viewModel;
        // With no error code, it resumes only if the earlier pause recorded that the player was
        // playing. The flag is then reset either way.
        if (activationErrorCode == null) {
            if (((Boolean) statusMessageVisible.getValue()).booleanValue()) {
                Z1.B_2 player = playbackViewModel.currentPlayer;
                if (player != null) {
                    player.a0(true);
                }
                H4.E0_2 playerInfo = playbackViewModel.currentPlayer;
                // Stays false when there is no player or m() is false after a0(true).
                if (playerInfo != null && playerInfo.m()) {
                    canPlay = true;
                }
                f6.X_2 isPlayingState = playbackViewModel.isPlayingState;
                isPlayingState.j(null, Boolean.valueOf(canPlay));
            }
            statusMessageVisible.setValue(Boolean.FALSE);
        } else if (playbackViewModel.isBuffering()) {
            // The playing state is saved before pausing. A later run resumes only when this was
            // true.
            Boolean isPlaying = (Boolean) ((f6.X_2) playbackViewModel.isPlayingFlow.y).getValue();
            // Throws on a null value rather than storing null, which the resume path would unbox.
            isPlaying.getClass();
            statusMessageVisible.setValue(isPlaying);
            Z1.B_2 player = playbackViewModel.currentPlayer;
            if (player != null) {
                player.a0(false);
            }
            f6.X_2 isPlayingState = playbackViewModel.isPlayingState;
            isPlayingState.j(null, Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
