/*
 * Adds the query to the stored search history when subscribed, using the application context, then
 * completes without emitting any item. The thread it runs on is chosen by the caller's scheduler.
 */
package app.search.ui;

import com.community.app.views.search.SearchActivity;

import app.common.util.CommonUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SearchHistorySaver implements ObservableOnSubscribe<Void> {
    public final SearchActivity activity;
    public final String query;

    public SearchHistorySaver(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> e) throws Exception {
        CommonUtils.addSearchHistory(activity.getApplicationContext(), query);
        e.onComplete();
    }
}
