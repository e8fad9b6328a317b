/*
 * Handles a click on the BA homepage's back control: while the activity reports its content as not
 * loaded, the click acts as a back press, and otherwise this listener does nothing.
 */
package app.ba.feed;

import android.view.View;

import com.community.app.views.ba.BaHomepageActivity;

public class BaHomepageBackClickListener implements View.OnClickListener {
    public final BaHomepageActivity activity;

    public BaHomepageBackClickListener(BaHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 如果内容未加载，就返回上一层
        if (! BaHomepageActivity.isContentLoaded(activity)) {
            activity.onBackPressed();
        }
    }
}
