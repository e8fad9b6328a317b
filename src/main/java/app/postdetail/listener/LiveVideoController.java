/*
 * Player controller for the live video fragment. It supplies its own layout and ties the
 * fragment's reply list, poster info and reply layout to the controller's show/hide state.
 */
package app.postdetail.listener;

import android.content.Context;
import android.view.View;

import app.post.ui.VideoPlayerController;

public class LiveVideoController extends VideoPlayerController {

    public final LiveVideoFragment fragment;

    public LiveVideoController(final LiveVideoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.xb.community.R.layout.live_video_palyer_controller;
    }

    @Override
    public void setTopBottomVisible(boolean visible) {
        super.setTopBottomVisible(visible);
        // The list and poster info appear only while controls are visible and the video plays. The
        // top bar is hidden during playback regardless, and the reply layout always takes the
        // opposite of visible.
        LiveVideoFragment.getListView(fragment).setVisibility(visible && fragment.isPlaying() ? View.VISIBLE : View.GONE);
        LiveVideoFragment.getPosterInfoView(fragment).setVisibility(visible && fragment.isPlaying() ? View.VISIBLE : View.GONE);
        if (fragment.isPlaying()) {
            topLayout.setVisibility(View.GONE);
        }
        LiveVideoFragment.getReplyLayout(fragment).setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
