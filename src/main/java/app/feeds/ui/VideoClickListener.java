/*
 * Forwards clicks on a VideoPlayerView to its listener's onVideoClicked, and does nothing while no
 * listener is set.
 */
package app.feeds.ui;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {
    public final VideoPlayerView videoView;

    public VideoClickListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        if (videoView.videoPlayerListener != null) {
            videoView.videoPlayerListener.onVideoClicked();
        }
    }
}
