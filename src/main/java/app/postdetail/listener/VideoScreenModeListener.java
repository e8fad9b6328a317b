/*
 * Resizes the reply overlay and the top-left ad view when the player enters or leaves full screen.
 * Entering shows the reply editor and fits the overlay to the display metrics. Leaving hides the
 * editor, reply button, list and poster info, then fits the overlay to the screen width and player
 * height stored on the fragment. Both paths need positive video dimensions, which
 * VideoSizeListener stores.
 */
package app.postdetail.listener;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.video.player.VideoPlayer;

public class VideoScreenModeListener implements VideoPlayer.ScreenModeCallback {

    public final LiveVideoFragment fragment;

    public VideoScreenModeListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnterFullScreen() {
        LiveVideoFragment.getReplyEditor(fragment).setVisibility(View.VISIBLE);
        final DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;
        // Example: a 1920x1080 display and a 1280x720 video give a ratio of about 1.78. Since
        // 1080/1920 = 0.56 is not greater, the width fills and the height becomes (int)(1080 /
        // 1.78) = 607.
        if (LiveVideoFragment.getVideoHeight(fragment) > 0 && LiveVideoFragment.getVideoWidth(fragment) > 0) {
            final float ratio = LiveVideoFragment.getVideoWidth(fragment) / (float) LiveVideoFragment.getVideoHeight(fragment);
            if (height / (float) width > ratio) {
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().width = (int) (width * ratio);
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().height = (int) (height / ratio);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) LiveVideoFragment.getTopLeftAdView(fragment).getLayoutParams();
            // The ad box scales with display width. At width 1920 it is 1920*24/210 = 219 px high,
            // with margins 91 and 54; integer division truncates.
            params.height = width * 24 / 210;
            params.leftMargin = width * 10 / 210;
            params.topMargin = width * 6 / 210;
        }
    }

    @Override
    public void onExitFullScreen() {
        LiveVideoFragment.getReplyEditor(fragment).setVisibility(View.GONE);
        // The animator is cancelled and the button hidden only when the button is visible, and a
        // null animator is skipped.
        if (LiveVideoFragment.getReplyButton(fragment).getVisibility() == View.VISIBLE) {
            if (LiveVideoFragment.getAnimator(fragment) != null) {
                LiveVideoFragment.getAnimator(fragment).cancel();
            }
            LiveVideoFragment.getReplyButton(fragment).setVisibility(View.GONE);
        }
        LiveVideoFragment.getListView(fragment).setVisibility(View.GONE);
        LiveVideoFragment.getPosterInfoView(fragment).setVisibility(View.GONE);

        // Example: screen width 1080 and player height 608 give a ratio of about 1.78. A 640x480
        // video (1.33) is narrower, so the overlay is (int)(608 * 1.333) = 810 px wide at full
        // height.
        if (LiveVideoFragment.getVideoHeight(fragment) > 0 && LiveVideoFragment.getVideoWidth(fragment) > 0 &&
                LiveVideoFragment.getScreenWidth(fragment) > 0 && LiveVideoFragment.getPlayerHeight(fragment) > 0) {
            final float screenRatio = LiveVideoFragment.getScreenWidth(fragment) / (float) LiveVideoFragment.getPlayerHeight(fragment);
            final float videoRatio = LiveVideoFragment.getVideoWidth(fragment) / (float) LiveVideoFragment.getVideoHeight(fragment);
            if (screenRatio > videoRatio) {
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().width = (int) (LiveVideoFragment.getPlayerHeight(fragment) * videoRatio);
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                LiveVideoFragment.getReplyLayout(fragment).getLayoutParams().height = (int) (LiveVideoFragment.getScreenWidth(fragment) / videoRatio);
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) LiveVideoFragment.getTopLeftAdView(fragment).getLayoutParams();
            // Here the ad box scales with player height instead: 608 gives 69 px high, with
            // margins 28 and 17.
            params.height = LiveVideoFragment.getPlayerHeight(fragment) * 24 / 210;
            params.leftMargin = LiveVideoFragment.getPlayerHeight(fragment) * 10 / 210;
            params.topMargin = LiveVideoFragment.getPlayerHeight(fragment) * 6 / 210;
        }
    }
}
