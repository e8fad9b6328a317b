/*
 * Empties the search field and brings the keyboard back up for it, reaching both through
 * SearchActivity's static accessors.
 */
package app.search.ui;

import android.view.View;

import com.community.app.views.search.SearchActivity;

public class ClearTextListener implements View.OnClickListener {
    public final SearchActivity activity;

    public ClearTextListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.getSearchView(activity).setText("");
        SearchActivity.showKeyboard(activity, SearchActivity.getSearchView(activity));
    }
}
