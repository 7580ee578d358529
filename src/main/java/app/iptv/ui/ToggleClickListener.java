/*
 * On click, reads the controller's playing state and passes onToggle to
 * controller.enterPictureInPicture in both cases. The one difference is that when not playing and
 * isBuffering() currently reports true, onFallback runs first.
 */
package app.iptv.ui;

import android.view.View;
import app.library.PlaybackViewModel;
import kotlin.jvm.functions.Function0;

// Runs the fallback action while buffering, then hands the toggle action to the controller.
public final class ToggleClickListener implements View.OnClickListener {

    public final PlaybackViewModel controller;
    public final Function0 onToggle;
    public final Function0 onFallback;

    public ToggleClickListener(PlaybackViewModel controller, Function0 onToggle, Function0 onFallback) {
        this.controller = controller;
        this.onToggle = onToggle;
        this.onFallback = onFallback;
    }
    @Override
    public void onClick(View v) {
        PlaybackViewModel controller = this.controller;
        boolean playing = controller.isPlaying();
        Function0 onToggle = this.onToggle;
        if (playing) {
            controller.enterPictureInPicture(onToggle);
        } else {
            // Checked only when not playing, so onFallback never runs while playing, even during
            // buffering.
            if (controller.isBuffering().getValue()) {
                onFallback.invoke();
            }
            // Runs after any fallback, so the fallback's effects are already in place when
            // onToggle is handed over.
            controller.enterPictureInPicture(onToggle);
        }
    }
}
