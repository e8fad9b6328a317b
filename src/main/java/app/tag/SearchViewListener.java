/*
 * On the search view's back key, the search field gives up focus; nothing else changes.
 */
package app.tag;

import com.community.app.views.search.SearchView;
import com.community.app.views.tag.SelectTagActivity;

public class SearchViewListener implements SearchView.OnActionListener {
    public final SelectTagActivity activity;

    public SearchViewListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackKey() {
        SelectTagActivity.getSearchView(activity).clearFocus();
    }
}
