/*
 * Switches the search screen between its empty and typing states as the query text changes,
 * showing search home for empty text and requesting suggestions for anything else.
 */
package app.search.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.community.app.views.search.SearchActivity;
import com.xb.community.R;

public class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;

    public String lastText;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Skips text equal to the last handled value so repeated callbacks with unchanged content
        // do not redo the work; lastText starts null, so even a first empty value is handled.
        if (TextUtils.equals(s, this.lastText)) {

            return;
        }

        this.lastText = s.toString();
        // Empty text shows the search icon and a cancel label; any text shows the clear button and
        // a search label.
        if (s.length() == 0) {

            SearchActivity.getClearButton(this.activity).setVisibility(View.INVISIBLE);
            SearchActivity.getSearchIcon(this.activity).setVisibility(View.VISIBLE);
            SearchActivity.getSearchButton(this.activity).setText(R.string.cancel);
            SearchActivity.showSearchHome(this.activity);
        } else {

            SearchActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
            SearchActivity.getSearchIcon(this.activity).setVisibility(View.INVISIBLE);
            SearchActivity.getSearchButton(this.activity).setText(R.string.search);
            SearchActivity.performSuggest(this.activity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
