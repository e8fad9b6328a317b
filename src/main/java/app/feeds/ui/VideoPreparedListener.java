/*
 * When the player reports it is prepared, fades the preview view's alpha from 0 to 0.8 over 1200
 * ms, signals the first frame to the VideoPlayerView and hides its loading view.
 */
package app.feeds.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {

    public final VideoPlayerView video;

    public VideoPreparedListener(VideoPlayerView video) {
        this.video = video;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(VideoPlayerView.getPreviewView(video), "alpha", 0.f, 0.8f);
        animator.setDuration(1200);
        animator.start();
        VideoPlayerView.onFirstFrame(video);
        VideoPlayerView.getLoadingView(video).setVisibility(View.GONE);
    }
}
