/*
 * Holds the recurring control-chrome jobs of a PlayerChromeHostLayout, with kind choosing the job.
 * Kind 0 schedules auto-hide. Kind 1 hides the controls at once by cancelling the pending
 * autoHideRunnable and posting a ControlsHideAnimation. Kind 2 copies the player's duration and
 * position into the seek row and reposts the layout's seekRowRefreshTask on mainHandler every 500
 * ms while seekRowRefreshing holds and a player is attached. Any other kind drops focus that sits
 * inside the settings scroll view.
 */
package app.player.ui;

import kotlin.ranges.RangesKt;

import androidx.media3.common.C;
import androidx.media3.common.Player;



import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.selsarel.player01.R;
import com.selsarel.player01.playback.PlayerChromeHostLayout;

public final class PlayerControlsTask implements Runnable {

    public final int kind;
    public final PlayerChromeHostLayout layout;

    public PlayerControlsTask(PlayerChromeHostLayout playerChromeHostLayout, int i) {
        this.kind = i;
        this.layout = playerChromeHostLayout;
    }

    @Override
    public final void run() {
        int i = this.kind;
        PlayerChromeHostLayout playerChromeHostLayout = this.layout;
        switch (i) {
            case 0:
                // Kind 0 does nothing unless autoHideWhenPlaying is set.
                if (playerChromeHostLayout.autoHideWhenPlaying) {
                    playerChromeHostLayout.scheduleAutoHide();
                    break;
                }
                break;
            case 1:
                if (playerChromeHostLayout.autoHideWhenPlaying) {
                    View view = playerChromeHostLayout.controlsRoot;
                    // Skips the hide when the controls view is unbound or already hidden, so two
                    // slides never overlap.
                    if (view != null && !playerChromeHostLayout.controlsHidden) {
                        // Cancels the pending auto-hide so it cannot fire again once this hide is
                        // under way.
                        playerChromeHostLayout.mainHandler.removeCallbacks(playerChromeHostLayout.autoHideRunnable);
                        view.post(new ControlsHideAnimation(view, playerChromeHostLayout, 0));
                        break;
                    }
                }
                break;
            case 2:
                // Refresh the seek row; every path reposts itself while updates stay active.
                PlayerControlsTask updateTask = playerChromeHostLayout.seekRowRefreshTask;
                Handler handler = playerChromeHostLayout.mainHandler;
                try {
                    PlayerView playerView = playerChromeHostLayout.playerView;
                    Player player = playerView != null ? playerView.getPlayer() : null;
                    // When refreshing has been switched off or no player is attached, the flag is
                    // cleared and the row hidden, which ends the 500 ms loop on this path.
                    if (!playerChromeHostLayout.seekRowRefreshing || player == null) {
                        playerChromeHostLayout.seekRowRefreshing = false;
                        View seekRow = playerChromeHostLayout.seekRow;
                        if (seekRow != null) {
                            seekRow.setVisibility(View.GONE);
                        }
                        if (playerChromeHostLayout.seekRowRefreshing) {
                            PlayerView currentPlayerView = playerChromeHostLayout.playerView;
                            if ((currentPlayerView != null ? currentPlayerView.getPlayer() : null) != null) {
                                handler.postDelayed(updateTask, 500L);
                                return;
                            }
                        }
                        return;
                    } else {
                        // Views are bound before the seek row, bar and labels are read, and each
                        // of them is still null-checked afterwards.
                        playerChromeHostLayout.bindViews();
                        View seekRow = playerChromeHostLayout.seekRow;
                        if (seekRow != null) {
                            long durMs = player.getDuration();
                            // A duration of zero or less, or C.TIME_UNSET when the duration is
                            // unknown, hides the row but keeps polling, so the row reappears once
                            // a duration is known.
                            if (durMs <= 0 || durMs == C.TIME_UNSET) {
                                seekRow.setVisibility(View.GONE);
                                if (playerChromeHostLayout.seekRowRefreshing) {
                                    PlayerView currentPlayerView = playerChromeHostLayout.playerView;
                                    if ((currentPlayerView != null ? currentPlayerView.getPlayer() : null) != null) {
                                        handler.postDelayed(updateTask, 500L);
                                        return;
                                    }
                                }
                                return;
                            } else {
                                // Durations above Integer.MAX_VALUE ms are capped so they fit
                                // ProgressBar's int max. The position is then clamped into
                                // 0..duration, so a position of 95,000 with a duration of 90,000
                                // shows 90,000.
                                int duration = (int) RangesKt.coerceAtMost(durMs, Integer.MAX_VALUE);
                                int position = RangesKt.coerceIn((int) player.getCurrentPosition(), 0, duration);
                                seekRow.setVisibility(View.VISIBLE);
                                ProgressBar sb = playerChromeHostLayout.seekBar;
                                // draggingSeekBar is true while the user drags the seek bar.
                                // Skipping the update keeps the thumb where the finger put it.
                                if (sb != null && !playerChromeHostLayout.draggingSeekBar) {
                                    sb.setMax(duration);
                                    sb.setProgress(position);
                                }
                                // The labels are also left alone during a drag, because
                                // SeekBarListener writes the dragged position into positionText
                                // itself.
                                if (!playerChromeHostLayout.draggingSeekBar) {
                                    TextView positionText = playerChromeHostLayout.positionText;
                                    if (positionText != null) {
                                        positionText.setText(PlayerChromeHostLayout.formatTime(position));
                                    }
                                    TextView durationText = playerChromeHostLayout.durationText;
                                    if (durationText != null) {
                                        durationText.setText(PlayerChromeHostLayout.formatTime(duration));
                                    }
                                }
                                // Reposts only while the flag holds and a player is still
                                // attached; otherwise the loop stops here.
                                if (playerChromeHostLayout.seekRowRefreshing) {
                                    PlayerView currentPlayerView = playerChromeHostLayout.playerView;
                                    if ((currentPlayerView != null ? currentPlayerView.getPlayer() : null) != null) {
                                        handler.postDelayed(updateTask, 500L);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                        } else if (playerChromeHostLayout.seekRowRefreshing) {
                            PlayerView currentPlayerView = playerChromeHostLayout.playerView;
                            if ((currentPlayerView != null ? currentPlayerView.getPlayer() : null) != null) {
                                handler.postDelayed(updateTask, 500L);
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                } catch (Throwable th) {
                    // Repost before rethrowing, so a failing refresh does not end the 500 ms loop
                    // while seekRowRefreshing holds.
                    if (playerChromeHostLayout.seekRowRefreshing) {
                        PlayerView currentPlayerView = playerChromeHostLayout.playerView;
                        if ((currentPlayerView != null ? currentPlayerView.getPlayer() : null) != null) {
                            handler.postDelayed(updateTask, 500L);
                        }
                    }
                    throw th;
                }
            default:
                // Drop the focus when it sits inside the settings scroll view.
                View clearFocus = playerChromeHostLayout.getRootView().findFocus();
                if (clearFocus != null) {
                    View it = clearFocus;
                    View currentView = it;
                    // foundParent ends up as the focused view itself, not the scroll view, so the
                    // focused view is the one told to clear focus.
                    View foundParent = null;
                    while (true) {
                        if (currentView == null) {
                            break;
                        }
                        if (currentView.getId() == R.id.settings_scroll) {
                            foundParent = it;
                            break;
                        } else {
                            android.view.ViewParent parent = currentView.getParent();
                            currentView = parent instanceof View ? (View) parent : null;
                        }
                    }
                    // Focus outside any view with id settings_scroll is left where it is.
                    if (foundParent != null) {
                        foundParent.clearFocus();
                        break;
                    }
                }
                break;
        }
    }
}
