/*
 * Screen-mode callback that paints the fragment's player view opaque black on entering full screen
 * and transparent again on leaving it.
 */
package app.ad.video.player;

import android.graphics.Color;

import app.video.player.VideoPlayer;

public class VideoSurfaceCallback implements VideoPlayer.ScreenModeCallback {
    public final VideoPlayerFragment player;

    public VideoSurfaceCallback(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public void onEnterFullScreen() {
        // Opaque black in full screen. Leaving full screen restores transparent.
        player.player.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onExitFullScreen() {
        // Transparent lets the views behind the player show through when it is not full screen.
        player.player.setBackgroundColor(Color.TRANSPARENT);
    }
}
