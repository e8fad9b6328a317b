/*
 * Starts a hashtag suggestion search from the picker's search box. When the action qualifies and
 * the box has text, it hides the soft keyboard, clears the editor's focus and calls
 * searchSuggestions on the activity.
 */
package app.community.hashtag;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
        // Any of the listed action ids, or an Enter key-down, triggers a search, but
        // only when the search box has text.
        if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN))
                && !TextUtils.isEmpty(SelectHashtagActivity.getSearchView(this.activity).getText())) {
            // The keyboard is hidden only when the input method is active and the focused view has
            // a window token, which hideSoftInputFromWindow needs.
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            v.clearFocus();
            SelectHashtagActivity.searchSuggestions(this.activity);
        }
        // Returns true in every case, so the editor action is consumed even when no search runs.
        return true;
    }
}
