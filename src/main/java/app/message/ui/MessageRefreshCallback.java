/*
 * Load-more hook for the notice list: when the footer asks for more, the activity's presenter
 * loads the next page.
 */
package app.message.ui;

import com.community.app.views.message.MoticeMessageActivity;

import app.ui.common.LoadMoreFooter;

public class MessageRefreshCallback implements LoadMoreFooter.OnLoadMoreListener {

    public final MoticeMessageActivity  activity;

    public MessageRefreshCallback(MoticeMessageActivity  activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        MoticeMessageActivity.getPresenter(activity).loadNextPage();
    }
}
