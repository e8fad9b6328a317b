/*
 * Confirms the tag choice. The selected tags go back to the calling activity under the extra.tags
 * key with RESULT_OK, and the screen closes through the back-press path.
 */
package app.tag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.community.app.views.tag.SelectTagActivity;

public class SubmitTagsClickListener implements View.OnClickListener {
    public final SelectTagActivity activity;

    public SubmitTagsClickListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("extra.tags",
                SelectTagActivity.getSelectedTags(activity));
        activity.setResult(Activity.RESULT_OK, data);
        activity.onBackPressed();
    }

}
