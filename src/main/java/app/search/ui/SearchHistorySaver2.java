package app.search.ui;

import android.content.Context;

import j.b.d.e.b.k_2;
import j.b.f_2;
import j.b.g_2;

import app.common.util.CommonUtils;

public class SearchHistorySaver2 implements g_2<Void> {
    public final SearchSuggestClickListener host;
    public final String query;

    public SearchHistorySaver2(SearchSuggestClickListener host, String query) {
        this.host = host;
        this.query = query;
    }

    @Override
    public void a(final f_2<Void> emitter) throws Exception {
        Context context = host.activity.getApplicationContext();
        CommonUtils.addSearchHistory(context, query);
        ((k_2.a_2) emitter).a();
    }
}
