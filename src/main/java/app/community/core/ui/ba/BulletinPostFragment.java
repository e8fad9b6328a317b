package app.community.core.ui.ba;

import app.ba.feed.BaFeedPresenter;
import app.ba.feed.BaInsidePostFragment;
import app.ba.feed.BaPostsPresenter;

/**
 * Builds the posts presenter and keeps it in feedPresenter.
 */
public class BulletinPostFragment extends BaInsidePostFragment {
    // 加载Feed
    @Override
    public BaFeedPresenter createPresenter() {
        feedPresenter = new BaPostsPresenter(baId);
        // Visibility is seeded here so that needsLoad() matches the fragment's state from the
        // start.
        feedPresenter.setVisible(isVisibleToUser);
        return feedPresenter;
    }
}
