package app.player.ui;

import A4.g_2;

import H4.E0_2;

import S1.M_2;

import Z1.B_2;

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
        // Only user drags update the text. Programmatic setProgress calls from the refresh loop
        // are ignored.
        if (fromUser) {
            TextView tv = this.host.positionText;
            if (tv != null) {
                tv.setText(PlayerChromeHostLayout.formatTime(progress));
            }
            this.host.scheduleAutoHideIfPlaying();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // This flag stops the periodic refresh from overwriting the bar and the text during the
        // drag.
        this.host.hasPendingHide = true;
        this.host.scheduleAutoHideIfPlaying();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        PlayerChromeHostLayout playerChromeHostLayout = this.host;
        PlayerView playerView = playerChromeHostLayout.playerView;
        M_2 pl = playerView != null ? playerView.getPlayer() : null;
        if (pl != null) {
            B_2 pl2 = (B_2) pl;
            // Seek only when L() is positive. The seek target is clamped between 0 and L().
            if (pl2.L() > 0) {
                long seekTo = seekBar.getProgress();
                ((E0_2) pl).o(g_2.z(seekTo, 0L, pl2.L()), 5);
            }
        }
        // The flag is cleared even when there is no player, so the refresh loop resumes writing
        // the seek row.
        playerChromeHostLayout.hasPendingHide = false;
        playerChromeHostLayout.scheduleAutoHideIfPlaying();
    }
}
