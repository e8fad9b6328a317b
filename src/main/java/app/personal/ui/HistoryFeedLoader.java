/*
 * Pages through the user's read history by posting the page number to the read-history endpoint
 * and parsing the response as FeedsPost. Each page goes to a new HistoryReadCallback, which stores
 * the feed-wrapping Disposable in subscription. onHidden disposes it, so a pending wrap stops
 * reporting back.
 */
package app.personal.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.ListWrapper;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.ListResponseParser;
import app.util2.AppUtils;
import io.reactivex.disposables.Disposable;

public class HistoryFeedLoader extends PagedListLoader<PagedListView<ListWrapper<FeedsPost>>, ListWrapper<FeedsPost>, FeedsPost> {

    /**
     * Set by HistoryReadCallback after each successful response, so it holds only the latest
     * page's wrap.
     */
    public Disposable subscription;

    @Override
    public void onHidden(boolean visible) {
        super.onHidden(visible);

        // Stays null until the first response has arrived.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void requestPage(int page) {
        final HistoryReadCallback callback = new HistoryReadCallback(this);
        final CommonParams params = new CommonParams("https://api.example/api/user/read_history");
        params.values.put("page", page);
        // A fresh callback for each page, rather than the loader itself, so the feeds are wrapped
        // before onPageLoaded runs.
        AppUtils.postRequest(params.url, params.toJson().toString(), new ListResponseParser(FeedsPost[].class), callback);
    }

    // Under the name the history callback uses.
    /** Wrapping the page's feeds failed: shown as a load error. */
    public void onRequestFailed() {
        // Reports the failure through onError with code -1 and no message.
        onError(-1, null);
    }
}
