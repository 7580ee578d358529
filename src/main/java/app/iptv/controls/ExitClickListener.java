package app.iptv.controls;

import android.view.View;
import app.library.PlaybackViewModel;
import kotlin.jvm.functions.Function0;

// Click handler of the player's close button: stops playback, then runs the screen's exit action.
public final class ExitClickListener implements View.OnClickListener {
    public final PlaybackViewModel controller;
    public final Function0 onExit;

    public ExitClickListener(PlaybackViewModel controller, Function0 onExit) {
        this.controller = controller;
        this.onExit = onExit;
    }

    @Override
    public final void onClick(View view) {
        controller.resetPlayback();
        onExit.invoke();
    }
}
