package com.selsarel.player01.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import app.player.ui.PlayerControlsTask;
import app.player.ui.SeekBarListener;

import com.selsarel.player01.R;

/**
 * Root of R.layout.player_chrome: holds the player view and the controls over it. A touch or a
 * key shows the controls; while the player plays they hide again after a pause, and the seek row
 * follows the position every 500 ms while it is shown.
 */
public class PlayerChromeHostLayout extends FrameLayout {

    /** Controls stay this long after the last touch or key while playing. */
    public static final long AUTO_HIDE_DELAY_MS = 4000L;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PlayerControlsTask autoHideRunnable = new PlayerControlsTask(this, 1);
    public final PlayerControlsTask seekRowRefreshTask = new PlayerControlsTask(this, 2);

    public PlayerView playerView;
    public View controlsRoot;
    public View seekRow;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView durationText;

    /** Auto-hide is armed only while the player plays. */
    public boolean autoHideWhenPlaying;
    public boolean controlsHidden;
    /** The seek row refresh loop runs while this is set. */
    public boolean seekRowRefreshing;
    /** Set while the user drags the seek bar. */
    public boolean draggingSeekBar;

    private Player listenedPlayer;
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                scheduleAutoHideIfPlaying();
            } else {
                showControls();
            }
        }
    };

    public PlayerChromeHostLayout(Context context) {
        super(context);
    }

    public PlayerChromeHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /** Looks up the child views once and wires the seek bar. */
    public void bindViews() {
        if (playerView == null) {
            playerView = findViewById(R.id.playerView);
        }
        if (controlsRoot == null) {
            controlsRoot = findViewById(R.id.player_chrome_layout);
        }
        if (seekRow == null) {
            seekRow = findViewById(R.id.seek_row);
            positionText = findViewById(R.id.position_text);
            durationText = findViewById(R.id.duration_text);
            seekBar = findViewById(R.id.seek_bar);
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            }
        }
    }

    /** Follows the player now set on the player view, so playing arms auto-hide and pausing shows the controls. */
    public void attachPlayer() {
        bindViews();
        Player player = playerView != null ? playerView.getPlayer() : null;
        if (player == listenedPlayer) {
            return;
        }
        if (listenedPlayer != null) {
            listenedPlayer.removeListener(playerListener);
        }
        listenedPlayer = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        showControls();
    }

    /** Shows the controls, starts the seek row refresh and arms auto-hide when playing. */
    public void showControls() {
        bindViews();
        View controls = controlsRoot;
        if (controls != null) {
            controls.animate().cancel();
            controls.setTranslationY(0f);
            controls.setVisibility(View.VISIBLE);
        }
        controlsHidden = false;
        if (!seekRowRefreshing) {
            seekRowRefreshing = true;
            mainHandler.post(seekRowRefreshTask);
        }
        scheduleAutoHideIfPlaying();
    }

    public void scheduleAutoHide() {
        mainHandler.removeCallbacks(autoHideRunnable);
        mainHandler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY_MS);
    }

    public void scheduleAutoHideIfPlaying() {
        Player player = playerView != null ? playerView.getPlayer() : null;
        autoHideWhenPlaying = player != null && player.isPlaying();
        if (autoHideWhenPlaying) {
            scheduleAutoHide();
        } else {
            mainHandler.removeCallbacks(autoHideRunnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (controlsHidden) {
                // The touch that brings the controls back is not passed on to them.
                showControls();
                return true;
            }
            scheduleAutoHideIfPlaying();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (controlsHidden) {
                showControls();
            } else {
                mainHandler.post(new PlayerControlsTask(this, 0));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        mainHandler.removeCallbacks(autoHideRunnable);
        mainHandler.removeCallbacks(seekRowRefreshTask);
        seekRowRefreshing = false;
        if (listenedPlayer != null) {
            listenedPlayer.removeListener(playerListener);
            listenedPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatTime(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.US, "%d:%02d", minutes, seconds);
    }
}
