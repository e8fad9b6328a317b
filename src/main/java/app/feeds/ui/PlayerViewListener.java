/*
 * Adjusts the owner's player view when it enters or leaves full screen. Entering sets a black
 * background and hides the preview; leaving sets a transparent background and shows the preview
 * again.
 */
package app.feeds.ui;

import android.graphics.Color;
import android.view.View;

import app.video.player.VideoPlayer;

public class PlayerViewListener implements VideoPlayer.ScreenModeCallback {
    public final VideoPlayerView owner;

    public PlayerViewListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onEnterFullScreen() {
        owner.checkState();
        owner.videoPlayer.setBackgroundColor(Color.BLACK);
        owner.previewView.setVisibility(View.INVISIBLE);
        // Entering full screen forces sound on with setMute(false).
        owner.setMute(false);
    }

    @Override
    public void onExitFullScreen() {
        owner.checkState();
        owner.videoPlayer.setBackgroundColor(Color.TRANSPARENT);
        owner.previewView.setVisibility(View.VISIBLE);
        // Leaving full screen calls refreshMute rather than forcing a value.
        owner.refreshMute();
    }
}
