/*
 * Receives a read-history page and runs its list through AppUtils.wrapFeeds before the loader sees
 * it. The wrapped result is observed on the main thread. On success the original wrapper goes to
 * onPageLoaded, and a failure while wrapping goes to onRequestFailed. Request errors go straight
 * to the loader's onError.
 */
package app.personal.ui;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.ListWrapper;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class HistoryReadCallback implements RequestCallback {
    public final HistoryFeedLoader historyFragment;

    public HistoryReadCallback(HistoryFeedLoader historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public void onSuccess(Object result) {
        final ListWrapper wrapper = (ListWrapper) result;
         // The Disposable is stored on the loader so onHidden can cancel it. The list must be
         // castable to Feed[].
         historyFragment.subscription = AppUtils.wrapFeeds((Feed[]) wrapper.getList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Feed[]>) feeds -> {
                    // The wrapped array itself is not passed on; the loader receives the wrapper
                    // that came from the request.
                    historyFragment.onPageLoaded(wrapper);
                }, (Consumer<Throwable>) e -> {
                    historyFragment.onRequestFailed();
                });
    }

    @Override
    public void onError(int code, String message) {
        historyFragment.onError(code, message);
    }
}
