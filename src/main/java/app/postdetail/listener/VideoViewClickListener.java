/*
 * Forwards clicks on the video view to the fragment's controller, passing the controller itself as
 * the clicked view.
 */
package app.postdetail.listener;

import android.view.View;

public class VideoViewClickListener implements View.OnClickListener {
    public final LiveVideoFragment playerPresenter;

    public VideoViewClickListener(LiveVideoFragment playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    @Override
    public void onClick(View v) {
        LiveVideoFragment.getController(playerPresenter).onClick(LiveVideoFragment.getController(playerPresenter));
    }
}
