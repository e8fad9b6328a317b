/*
 * Links the members fragment's load-more footer to the fragment. Each load-more request from the
 * footer makes the fragment fetch its active members again.
 */
package app.ba.feed;

import com.community.app.views.ba.BaDetailInfoActivity;

import app.ui.common.LoadMoreFooter;

public class BaDetailRefreshListener implements LoadMoreFooter.OnLoadMoreListener {

    public final BaDetailInfoActivity.BaMembersFragment activity;

    public BaDetailRefreshListener(BaDetailInfoActivity.BaMembersFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        BaDetailInfoActivity.BaMembersFragment.refreshActiveMembers(activity);
    }
}
