/*
 * A click on the view this is attached to cancels the tag search on the select-tag screen.
 */
package app.tag;

import android.view.View;

import com.community.app.views.tag.SelectTagActivity;

public class SearchClickListener implements View.OnClickListener {
    public final SelectTagActivity activity;

    public SearchClickListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SelectTagActivity.cancelSearch(activity);
    }

}
