/*
 * Keeps the center play/pause button in step with the player view's visibility, checked on each
 * global layout and acted on only when that visibility changes.
 */
package app.keno.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.xb.lottery.keno.KenoActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;

public class PlayerVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KenoActivity activity;
    public final View playerView;
    public int lastVisibility;

    public PlayerVisibilityListener(KenoActivity activity, View playerView) {
        this.activity = activity;
        this.playerView = playerView;
        // Starting at VISIBLE means the first layout pass reacts only if the player is then not
        // visible.
        lastVisibility = View.VISIBLE;
    }

    @Override
    public void onGlobalLayout() {
        int currState = playerView.getVisibility();
        if (currState != lastVisibility) {
            lastVisibility = playerView.getVisibility();
            if (lastVisibility == View.VISIBLE) {
                // On showing, the button reappears only for playing, paused, cued or unstarted
                // states; any other or null state leaves it as it was.
                if (KenoActivity.getPlayerState(activity) != null &&
                        (KenoActivity.getPlayerState(activity) == PlayerConstants.PlayerState.PLAYING
                                || KenoActivity.getPlayerState(activity) == PlayerConstants.PlayerState.PAUSED
                                || KenoActivity.getPlayerState(activity) == PlayerConstants.PlayerState.VIDEO_CUED
                                || KenoActivity.getPlayerState(activity) == PlayerConstants.PlayerState.UNSTARTED)) {
                    KenoActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
                }
            } else {
                // On hiding, the button copies the player's INVISIBLE or GONE value.
                KenoActivity.getPlayPauseButton(activity).setVisibility(lastVisibility);
            }
        }
    }
}
