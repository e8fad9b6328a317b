/*
 * Load-more listener for tag posts; each trigger asks the activity's presenter to load the next
 * page.
 */
package app.tag;

import com.community.app.views.tag.TagPostsActivity;

import app.ui.common.LoadMoreFooter;

public class TagPostsRetryCallback implements LoadMoreFooter.OnLoadMoreListener {

    public final TagPostsActivity activity;

    public TagPostsRetryCallback(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ((TagFeedAdsPresenter) TagPostsActivity.getPresenter(activity)).loadNextPage();
    }
}
