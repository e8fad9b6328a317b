/*
 * Turns a keyboard submit into a search: a send, search or done action, or an Enter key press,
 * acts only when the search field has text. It hides the soft keyboard, drops focus, saves a
 * suggestion statistics event with the trimmed query, and then asks SearchActivity to perform the
 * search.
 */
package app.search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.community.app.statsevent.SearchSuggestEvent;
import com.community.app.views.search.SearchActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // event is null for plain IME actions, so the Enter check tests it first; only the
        // key-down of Enter counts, so one press does not search twice.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.KEYCODE_ENTER == event.getKeyCode()
                && event.ACTION_DOWN == event.getAction())) {

            if (!TextUtils.isEmpty(SearchActivity.getSearchView(this.activity).getText())) {

                InputMethodManager inputManager = (InputMethodManager) this.activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method is active and a focused view
                // has a window token to pass to hideSoftInputFromWindow.
                if (inputManager.isActive()
                        && this.activity.getCurrentFocus() != null
                        && this.activity.getCurrentFocus().getWindowToken() != null) {

                    inputManager.hideSoftInputFromWindow(
                            this.activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                v.clearFocus();

                Stats.saveEvents(new StatsEvent[]{
                        new SearchSuggestEvent(SearchActivity.getSearchView(this.activity).getText().toString().trim())
                });

                SearchActivity.performSearch(this.activity);
            }
        }

        // Returns true for every action, so the editor treats each one as handled even when the
        // field was empty and nothing ran.
        return true;
    }
}
