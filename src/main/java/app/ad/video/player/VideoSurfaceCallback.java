package app.ad.video.player;

import app.video.player.VideoPlayer;

public class VideoSurfaceCallback implements VideoPlayer.ScreenModeCallback {
    public final VideoPlayerFragment player;

    public VideoSurfaceCallback(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public void onEnterFullScreen() {
        // -16777216 is opaque black (0xFF000000) in full screen. Leaving full screen restores
        // transparent 0.
        player.player.setBackgroundColor(-16777216);
    }

    @Override
    public void onExitFullScreen() {
        player.player.setBackgroundColor(0);
    }
}
