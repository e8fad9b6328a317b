/*
 * Receives progress callbacks from the video view's timer and supplies it with the player's
 * position and duration. Each position is stored in playData, drives the progress bar and is
 * passed on to the VAST reporter.
 */
package ad.nativeview;

import android.view.View;

import playback.WebSocketListener;

public class PlaybackProgressCallback implements WebSocketListener.ProgressListener {
    private final AdVideoView videoView;

    public PlaybackProgressCallback(AdVideoView ins) {
        this.videoView = ins;
    }

    @Override
    public void onProgress(long position, long duration) {
        videoView.getPlayData().setPosition(position);

        if (!videoView.getPlayData().isFinish()) {
            if (videoView.getPlayProgress()!=null && videoView.getDisplayMode() != AdVideoView.ViewMode.SPLASH) {
                videoView.getPlayProgress().setVisibility(View.VISIBLE);
                // Scales to the bar's maximum of 10000: 15000 ms into a 30000 ms video gives 5000.
                videoView.getPlayProgress().setProgress((int) (10000 * position / duration));
            }
        }

        if (videoView.getVastVideoEventReport() != null) {
            videoView.getVastVideoEventReport().reportProgress(position, duration);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns -1 once the player has been released.
        return videoView.getMediaPlayer() != null ? videoView.getMediaPlayer().getCurrentPosition() : -1;
    }

    @Override
    public long getDuration() {
        return videoView.getMediaPlayer() != null ? videoView.getMediaPlayer().getDuration() : -1;
    }
}
