/*
 * Receives the loaded search history and shows it in the fragment.
 */
package app.search.ui;

import android.view.View;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SuggestionsConsumer implements Consumer{

    public final SearchBeginFragment fragment;

    public SuggestionsConsumer(SearchBeginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        List<String> cacheList = (List<String>) o;
        // Skipped if the fragment was detached while the history loaded.
        if (fragment.isAdded()) {
            // Appends to the existing keywords rather than replacing them, and shows the history
            // section only when the loaded list is non-empty.
            SearchBeginFragment.getHistoryKeywords(fragment).addAll(cacheList);
            SearchBeginFragment.getHistoryAdapter(fragment).notifyDataSetChanged();
            SearchBeginFragment.getSearchHistoryView(fragment).setVisibility(cacheList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
