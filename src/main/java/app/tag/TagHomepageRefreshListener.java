/*
 * Handles swipe-to-refresh by showing the spinner, then re-fetching the tag detail page and
 * refreshing the presenter's feed list as two separate requests.
 */
package app.tag;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.community.app.views.tag.TagHomepageActivity;

public class TagHomepageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TagHomepageActivity activity;

    public TagHomepageRefreshListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        TagHomepageActivity.getSwipeRefreshLayout(activity).setRefreshing(true);
        TagHomepageActivity.callFetchTagDetail(activity);
        ((TagFeedAdsPresenter) TagHomepageActivity.getPresenter(activity)).refresh();
    }
}
