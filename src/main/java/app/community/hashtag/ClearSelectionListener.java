/*
 * A click handler that clears the hashtag search by calling clearSearch on the activity it was
 * built with.
 */
package app.community.hashtag;

import android.view.View;

import com.community.app.views.hashtag.SelectHashtagActivity;

public class ClearSelectionListener implements View.OnClickListener {
    public final SelectHashtagActivity activity;

    public ClearSelectionListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectHashtagActivity.clearSearch(this.activity);
    }
}
