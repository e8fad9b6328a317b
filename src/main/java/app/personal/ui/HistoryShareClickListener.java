/*
 * Handles clicks on share views in the history list: when the clicked view is the share button and
 * its tag holds a FeedsPost, the post is shared from HistoryActivity.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.personal.HistoryActivity;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.util2.AppUtils;

public class HistoryShareClickListener implements View.OnClickListener {

    public final HistoryActivity activity;

    public HistoryShareClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views, and share clicks whose tag is not a FeedsPost, do nothing.
        if (v.getId() == R.id.share) {
            final Object o = v.getTag();
            if (o instanceof FeedsPost) {
                // The LinkShareProvider is created on the first share and stored on the activity,
                // so later shares reuse the same handler.
                if (HistoryActivity.getResultHandler(activity) == null) {
                    HistoryActivity.setResultHandler(activity, new LinkShareProvider());
                }
                AppUtils.shareFromActivity(activity, HistoryActivity.getResultHandler(activity), (FeedsPost) o, null);
            }
        }
    }
}
