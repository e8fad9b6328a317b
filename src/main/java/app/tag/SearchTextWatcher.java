/*
 * Drives the tag search as the user types. Each changed text either starts a search or, once the
 * field is empty, hides the result list, shows the sure button and hides the cancel-search button.
 */
package app.tag;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.community.app.views.tag.SelectTagActivity;

public class SearchTextWatcher implements TextWatcher {
    public final SelectTagActivity activity;
    /**
     * Text seen last time. An identical new text, such as the same value set again, returns early
     * without searching. It is null at first, so the first change always passes.
     */
    public String lastText;

    public SearchTextWatcher(SelectTagActivity activity) {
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
        if (TextUtils.equals(s, lastText)) {
            return;
        }
        lastText = s.toString();
        if (s.length() > 0) SelectTagActivity.searchTags(activity);
        else {
            SelectTagActivity.getListView(activity).setVisibility(View.GONE);
            SelectTagActivity.getSureButton(activity).setVisibility(View.VISIBLE);
            SelectTagActivity.getCancelSearchButton(activity).setVisibility(View.GONE);
        }
    }

}
