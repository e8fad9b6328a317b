/*
 * Handles the search view's back key by clearing focus from the activity's search field, leaving
 * the typed text as it is.
 */
package app.search.ui;

import com.community.app.views.search.SearchActivity;
import com.community.app.views.search.SearchView;

public class SearchCloseListener implements SearchView.OnActionListener {

    public final SearchActivity activity;

    public SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackKey() {

        SearchActivity.getSearchView(this.activity).clearFocus();
    }
}
