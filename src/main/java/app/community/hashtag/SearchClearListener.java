/*
 * When the search view reports its back key, this handler clears the search view's focus.
 */
package app.community.hashtag;

import com.community.app.views.hashtag.SelectHashtagActivity;
import com.community.app.views.search.SearchView;

public class SearchClearListener implements SearchView.OnActionListener {
    public final SelectHashtagActivity activity;

    public SearchClearListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackKey() {
        SelectHashtagActivity.getSearchView(this.activity).clearFocus();
    }
}
