package app.community.hashtag;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.community.app.views.hashtag.SelectHashtagActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SelectHashtagActivity activity;

    public SearchEditorActionListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of the listed action ids, or a key-down with key code 66, triggers a search, but
        // only when the search box has text.
        if ((actionId == 4 || actionId == 3 || actionId == 6 || (event != null && 66 == event.getKeyCode() && event.getAction() == 0))
                && !TextUtils.isEmpty(SelectHashtagActivity.getSearchView(this.activity).getText())) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            // The keyboard is hidden only if a focused view with a window token exists, which
            // avoids null dereferences.
            if (imm.isActive() && this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            }
            v.clearFocus();
            SelectHashtagActivity.searchSuggestions(this.activity);
        }
        // Every action is consumed, even when no search runs.
        return true;
    }
}
