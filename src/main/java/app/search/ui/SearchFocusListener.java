/*
 * When the watched view gains focus, moves focus to the search field and, if the field already
 * holds text, shows the clear button in place of the search icon; losing focus changes nothing.
 */
package app.search.ui;

import android.view.View;

import com.community.app.views.search.SearchActivity;

public class SearchFocusListener implements View.OnFocusChangeListener {

    public final SearchActivity activity;

    public SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {

            SearchActivity.getSearchView(this.activity).requestFocus();

            if (SearchActivity.getSearchView(this.activity).length() > 0) {

                SearchActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
                SearchActivity.getSearchIcon(this.activity).setVisibility(View.INVISIBLE);
            }
        }
    }
}
