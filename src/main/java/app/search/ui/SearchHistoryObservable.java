package app.search.ui;

import j.b.d.e.b.k_2;
import j.b.f_2;
import j.b.g_2;

import app.common.util.CommonUtils;

import java.util.List;

public class SearchHistoryObservable implements g_2<List<String>>{

    public final SearchBeginFragment fragment;

    public SearchHistoryObservable(SearchBeginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(f_2<List<String>> e) throws Exception {
        // Reads the saved search history with the fragment's context and hands the whole list on
        // in one call.
        List<String> cacheList = CommonUtils.loadSearchHistory(fragment.getContext());
        k_2.a_2<List<String>> emitter = (k_2.a_2) e;
        emitter.a(cacheList);
        emitter.a();
    }
}
