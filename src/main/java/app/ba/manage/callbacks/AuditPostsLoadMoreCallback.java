/*
 * Passes the list footer's load-more request on to the activity's presenter, which must be an
 * AuditPostsLoader or the cast throws ClassCastException.
 */
package app.ba.manage.callbacks;

import com.community.app.views.ba.manage.AuditPostsActivity;

import app.ui.common.LoadMoreFooter;

public class AuditPostsLoadMoreCallback implements LoadMoreFooter.OnLoadMoreListener {
    public final AuditPostsActivity activity;

    public AuditPostsLoadMoreCallback(AuditPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ((AuditPostsLoader) AuditPostsActivity.getPresenter(this.activity)).loadNextPage();
    }
}
