package app.ba.feed;

/**
 * Builds the posts presenter and keeps it in presenter2.
 */
public class BaFeedPresenterFactory extends BaInsidePostFragment {
    // 加载Feed
    @Override
    public BaFeedPresenter createPresenter() {
        presenter2 = new BaPostsPresenter(baId);
        // Visibility is seeded here so that needsLoad() matches the fragment's state from the
        // start.
        presenter2.setVisible(isVisibleToUser);
        return presenter2;
    }
}
