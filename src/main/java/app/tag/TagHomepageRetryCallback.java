/*
 * Load-more listener that TagHomepageDataCallback installs on the footer; each trigger reaches the
 * presenter through the owner's activity and loads the next page.
 */
package app.tag;

import com.community.app.views.tag.TagHomepageActivity;

import app.ui.common.LoadMoreFooter;

public class TagHomepageRetryCallback implements LoadMoreFooter.OnLoadMoreListener {

    public final TagHomepageDataCallback owner;

    public TagHomepageRetryCallback(TagHomepageDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        ((TagFeedAdsPresenter) TagHomepageActivity.getPresenter(owner.activity)).loadNextPage();
    }
}
