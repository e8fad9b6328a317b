package app.search.ui;

import com.community.app.views.search.SearchActivity;

import app.common.util.CommonUtils;

import j.b.d.e.b.k_2;
import j.b.f_2;
import j.b.g_2;

/**
 * Saves the query to search history with the application context, then makes the emitter's
 * no-argument call without passing any item.
 */
public class SearchHistorySaver implements g_2<Void> {
    public final SearchActivity activity;
    public final String query;

    public SearchHistorySaver(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void a(f_2<Void> e) throws Exception {
        CommonUtils.addSearchHistory(activity.getApplicationContext(), query);
        ((k_2.a_2<Void>) e).a();
    }
}
