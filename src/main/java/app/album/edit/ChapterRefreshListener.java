/*
 * Passes load-more requests from the chapter list footer to the activity's presenter, which must
 * be a ChapterListLoader or the cast throws, so that it fetches the next page.
 */
package app.album.edit;

import app.ui.common.LoadMoreFooter;

import com.community.app.views.album.SelectChapterActivity;

public class ChapterRefreshListener implements LoadMoreFooter.OnLoadMoreListener {

    public final SelectChapterActivity activity;

    public ChapterRefreshListener(SelectChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ChapterListLoader loader = (ChapterListLoader) SelectChapterActivity.getPresenter(activity);
        loader.loadNextPage();
    }
}
