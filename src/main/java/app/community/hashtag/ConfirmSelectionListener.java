/*
 * On click, returns the currently selected hashtags to the caller under "extra.hashtags" with
 * RESULT_OK. It then leaves through onBackPressed, so the result is already set when the activity
 * closes.
 */
package app.community.hashtag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.community.app.views.hashtag.SelectHashtagActivity;

public class ConfirmSelectionListener implements View.OnClickListener {
    public final SelectHashtagActivity activity;

    public ConfirmSelectionListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("extra.hashtags", SelectHashtagActivity.getSelectedHashtags(this.activity));
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.onBackPressed();
    }
}
