/*
 * A load-more footer listener that asks the hashtag posts loader for the next page each time the
 * footer triggers.
 */
package app.community.hashtag;

import com.community.app.views.hashtag.HashtagPostsActivity;

import app.ui.common.LoadMoreFooter;

public class HashtagRetryListener implements LoadMoreFooter.OnLoadMoreListener {
    public final HashtagPostsActivity activity;

    public HashtagRetryListener(HashtagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ((HashtagPostsLoader) HashtagPostsActivity.getLoaderForMore(this.activity)).loadNextPage();
    }
}
