/*
 * Asks the replies presenter for the next page whenever the load-more footer requests one, casting
 * it to JacketRepliesFragment.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class ReplyRetryCallback implements LoadMoreFooter.OnLoadMoreListener {

    public final MyReplyFragment fragment;

    public ReplyRetryCallback(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((JacketRepliesFragment) MyReplyFragment.getPresenter(fragment)).loadMore();
    }
}
