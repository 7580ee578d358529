/*
 * Turns a View click into one PlaybackViewModel call chosen by mode. Modes 0 and 6 toggle play and
 * pause, 1 and 7 zap by -1, 2 and 8 zap by +1, and 4 and 5 seek by +10000. Mode 3 and every other
 * value, negatives included, seek by -10000.
 */
package app.iptv.ui;

import android.view.View;
import app.library.PlaybackViewModel;

// Click handler for the player's transport buttons.
public final class SeekClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaybackViewModel controller;

    public SeekClickListener(PlaybackViewModel controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The mode is fixed at construction, so each instance always performs the same action, and
        // the clicked View is not used.
        switch (mode) {
            case 0:
                controller.togglePlayPause();
                return;
            case 1:
                controller.zapChannel(-1);
                return;
            case 2:
                controller.zapChannel(1);
                return;
            case 3:
                controller.seekBy(-10000L);
                return;
            case 4:
                controller.seekBy(10000L);
                return;
            case 5:
                controller.seekBy(10000L);
                return;
            case 6:
                controller.togglePlayPause();
                return;
            case 7:
                controller.zapChannel(-1);
                return;
            case 8:
                controller.zapChannel(1);
                return;
            default:
                controller.seekBy(-10000L);
                return;
        }
    }
}
