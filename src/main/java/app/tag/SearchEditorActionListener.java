/*
 * Runs the tag search from the keyboard when the search field is not empty. The send, search or
 * done action, or an Enter key press, hides the soft keyboard, drops focus from the field and
 * starts the search.
 */
package app.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.community.app.views.tag.SelectTagActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SelectTagActivity activity;

    public SearchEditorActionListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // && binds tighter than ||, so the event checks form one alternative. A non-null Enter
        // event counts only on key down, so the down and up events of one press match only once.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(SelectTagActivity.getSearchView(activity).getText())) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the input method is active and a focused view with
                // a window token exists.
                if (imm.isActive() && activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                view.clearFocus();
                SelectTagActivity.searchTags(activity);
            }
        }
        // Returns true for every action, matched or not, so the editor's own handling never runs.
        return true;
    }

}
