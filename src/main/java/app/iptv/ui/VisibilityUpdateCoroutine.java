/*
 * Syncs the player with two Compose states each time it runs. When lastStatusState holds a
 * non-null Integer and the player is buffering, it records in statusMessageState whether
 * playWhenReady was set, then pauses both the player and the flow. When lastStatusState is null,
 * it resumes the player only if statusMessageState was true, copies the player's resulting
 * playWhenReady into the flow, and clears the recorded flag. invoke builds a copy through create
 * and runs invokeSuspend directly, which contains no suspension point.
 */
package app.iptv.ui;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;
import app.library.PlaybackViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

// Pauses the player while a selection is pending and resumes it once the selection is cleared.
public final class VisibilityUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackViewModel viewModel;
    public final MutableState lastStatusState;
    /**
     * Carries the recorded playing flag from a pausing run to a later resuming run; it must hold a
     * non-null Boolean whenever lastStatusState is null.
     */
    public final MutableState statusMessageState;

    public VisibilityUpdateCoroutine(PlaybackViewModel viewModel, MutableState lastStatusState, MutableState statusMessageState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.lastStatusState = lastStatusState;
        this.statusMessageState = statusMessageState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState lastStatusState = this.lastStatusState;
        MutableState statusMessageState = this.statusMessageState;
        return new VisibilityUpdateCoroutine(viewModel, lastStatusState, statusMessageState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance, but it shares the view model and states with this one,
        // so successive runs see each other's writes.
        VisibilityUpdateCoroutine coroutine = (VisibilityUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        Integer activationErrorCode = (Integer) lastStatusState.getValue();
        boolean canPlay = false;
        MutableState statusMessageVisible = statusMessageState;
        PlaybackViewModel playbackViewModel = viewModel;
        // Example: a run with value 3 while buffering and playing stores true and pauses. A later
        // run with null sees true, resumes the player, and stores false.
        if (activationErrorCode == null) {
            if (((Boolean) statusMessageVisible.getValue()).booleanValue()) {
                ExoPlayer player = playbackViewModel.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                ExoPlayer playerInfo = playbackViewModel.getPlayer();
                // Stays false when there is no player or getPlayWhenReady() is false after setPlayWhenReady(true).
                if (playerInfo != null && playerInfo.getPlayWhenReady()) {
                    canPlay = true;
                }
                MutableStateFlow isPlayingState = playbackViewModel.getPlayWhenReady();
                isPlayingState.setValue(Boolean.valueOf(canPlay));
            }
            // Cleared even when it was already false, so a second run with null does not resume
            // again.
            statusMessageVisible.setValue(Boolean.FALSE);
        } else if (playbackViewModel.isBuffering().getValue()) {
            Boolean isPlaying = (Boolean) playbackViewModel.getPlayWhenReady().getValue();
            isPlaying.getClass();
            // Stored before the pause below, so it records the state from before this run.
            statusMessageVisible.setValue(isPlaying);
            ExoPlayer player = playbackViewModel.getPlayer();
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            MutableStateFlow isPlayingState = playbackViewModel.getPlayWhenReady();
            isPlayingState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
