/*
 * Stores the decoded video size on the fragment whenever the player reports it, then refits the
 * reply overlay and the top-left ad view to the player area. The stored size is what
 * VideoScreenModeListener reads on later mode changes.
 */
package app.postdetail.listener;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

    public final LiveVideoFragment fragment;

    public VideoSizeListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int w, int h, int sar, int den) {
        LiveVideoFragment.setVideoWidth(fragment, w);
        LiveVideoFragment.setVideoHeight(fragment, h);
        // Any zero among the video or player dimensions skips the refit and the divisions below,
        // but the new size is still stored.
        if (LiveVideoFragment.getVideoHeight(fragment) > 0 && LiveVideoFragment.getVideoWidth(fragment) > 0 &&
                LiveVideoFragment.getScreenWidth(fragment) > 0 && LiveVideoFragment.getPlayerHeight(fragment) > 0) {
            final float screenRatio = LiveVideoFragment.getScreenWidth(fragment) / (float) LiveVideoFragment.getPlayerHeight(fragment);
            final float videoRatio = LiveVideoFragment.getVideoWidth(fragment) / (float) LiveVideoFragment.getVideoHeight(fragment);
            // Example: width 1080, player height 608 and a 720x1280 video (0.5625) make the screen
            // wider, so the overlay gets width (int)(608*0.5625) = 342 and full height.
            if (screenRatio > videoRatio) {
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().width = (int) (LiveVideoFragment.getPlayerHeight(fragment) * videoRatio);
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().height = (int) (LiveVideoFragment.getScreenWidth(fragment) / videoRatio);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) LiveVideoFragment.getTopLeftAdView(fragment).getLayoutParams();
            // The ad box comes from player height using truncating integer math: 420 gives 48 px
            // high, with margins 20 and 12.
            params.height = LiveVideoFragment.getPlayerHeight(fragment) * 24 / 210;
            params.leftMargin = LiveVideoFragment.getPlayerHeight(fragment) * 10 / 210;
            params.topMargin = LiveVideoFragment.getPlayerHeight(fragment) * 6 / 210;
        }
    }
}
