/*
 * Hides the player controls in two steps chosen by kind. Kind 0 marks the layout's controls as
 * hidden and slides the view down over 280 ms. When that animation ends, a new instance with kind
 * 1 makes the view invisible and moves focus to the host layout.
 */
package app.player.ui;

import android.view.View;

import com.selsarel.player01.playback.PlayerChromeHostLayout;

public final class ControlsHideAnimation implements Runnable {

    /**
     * 0 starts the slide; any other value runs the final hide step.
     */
    public final int kind;
    public final View view;
    public final PlayerChromeHostLayout layout;

    public ControlsHideAnimation(View view, PlayerChromeHostLayout playerChromeHostLayout, int i) {
        this.kind = i;
        this.view = view;
        this.layout = playerChromeHostLayout;
    }

    @Override
    public final void run() {
        int i = this.kind;
        PlayerChromeHostLayout playerChromeHostLayout = this.layout;
        View view = this.view;
        switch (i) {
            case 0:
                // Slide the controls below their own height plus 8dp, then hide them.
                int h = view.getHeight();
                float density = playerChromeHostLayout.getResources().getDisplayMetrics().density;
                // A 120 px tall view at density 2.0 slides 120 + 16 = 136 px. A view with height
                // 0, for example one not yet laid out, slides a fixed 400 px.
                float distanceY = h > 0 ? h + (density * 8.0f) : 400.0f;
                // Set before the animation starts, so PlayerControlsTask's immediate hide sees the
                // flag and does not start a second slide while this one runs.
                playerChromeHostLayout.controlsHidden = true;
                view.animate().translationY(distanceY).setDuration(280L).withEndAction(new ControlsHideAnimation(view, playerChromeHostLayout, 1)).start();
                break;
            default:
                // INVISIBLE keeps the view's layout space, unlike GONE.
                view.setVisibility(View.INVISIBLE);
                playerChromeHostLayout.requestFocus();
                break;
        }
    }
}
