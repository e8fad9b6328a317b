/*
 * Saves one query to the search history when subscribed, using the application context of the host
 * listener's activity, then signals completion without emitting any item.
 */
package app.search.ui;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.common.util.CommonUtils;

public class SuggestHistorySaver implements ObservableOnSubscribe<Void> {
    public final SearchSuggestClickListener host;
    public final String query;

    public SuggestHistorySaver(SearchSuggestClickListener host, String query) {
        this.host = host;
        this.query = query;
    }

    @Override
    public void subscribe(final ObservableEmitter<Void> emitter) throws Exception {
        Context context = host.activity.getApplicationContext();
        CommonUtils.addSearchHistory(context, query);
        // Completion is the only signal; subscribers receive no onNext.
        emitter.onComplete();
    }
}
