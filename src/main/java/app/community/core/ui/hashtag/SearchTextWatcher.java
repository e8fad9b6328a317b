/*
 * Only afterTextChanged acts. It compares the new text with the last one seen, then requests
 * suggestions or closes the open suggestion list.
 */
package app.community.core.ui.hashtag;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.community.app.views.hashtag.SelectHashtagActivity;

/**
 * Hashtag search box: each changed, non-empty text asks for suggestions; clearing the text closes
 * the suggestions.
 */
public class SearchTextWatcher implements TextWatcher {

    public final SelectHashtagActivity activity;
    public String lastText;

    public SearchTextWatcher(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips callbacks whose text did not change, so no duplicate request goes out. lastText
        // starts null, so a first empty text still passes.
        if (TextUtils.equals(s, lastText)) {
            return;
        }
        lastText = s.toString();
        if (s.length() > 0) {
            SelectHashtagActivity.requestSuggestions(activity);
        } else if (activity.suggestionListView.getVisibility() == android.view.View.VISIBLE) {
            SelectHashtagActivity.closeSearch(activity);
        }
    }
}
