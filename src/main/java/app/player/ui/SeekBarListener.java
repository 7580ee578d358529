/*
 * Links the seek bar to the host layout. While the user drags, draggingSeekBar stays true and the
 * position label follows the thumb. On release, the player seeks to the bar's progress in
 * milliseconds and then the flag is cleared. Each of these interactions calls
 * scheduleAutoHideIfPlaying.
 */
package app.player.ui;

import kotlin.ranges.RangesKt;



import androidx.media3.common.Player;



import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.selsarel.player01.playback.PlayerChromeHostLayout;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerChromeHostLayout host;

    public SeekBarListener(PlayerChromeHostLayout playerChromeHostLayout) {
        this.host = playerChromeHostLayout;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as the 500 ms seek-row refresh, is ignored here, so only
        // drags change the label.
        if (fromUser) {
            TextView positionText = this.host.positionText;
            if (positionText != null) {
                positionText.setText(PlayerChromeHostLayout.formatTime(progress));
            }
            this.host.scheduleAutoHideIfPlaying();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // While this flag is set, the seek-row refresh stops writing to the bar and the labels.
        this.host.draggingSeekBar = true;
        this.host.scheduleAutoHideIfPlaying();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        PlayerChromeHostLayout playerChromeHostLayout = this.host;
        PlayerView playerView = playerChromeHostLayout.playerView;
        Player player = playerView != null ? playerView.getPlayer() : null;
        if (player != null) {
            // Seek only when the duration is positive. The seek target is clamped between 0 and the duration.
            if (player.getDuration() > 0) {
                // Progress is normally within range because the bar's max is the duration, but it
                // is clamped anyway: a progress of 30,000 against a duration of 20,000 seeks to
                // 20,000.
                long seekTo = seekBar.getProgress();
                player.seekTo(RangesKt.coerceIn(seekTo, 0L, player.getDuration()));
            }
        }
        // Cleared after the seek, so the next refresh resumes updating the bar from the player's
        // new position.
        playerChromeHostLayout.draggingSeekBar = false;
        playerChromeHostLayout.scheduleAutoHideIfPlaying();
    }
}
