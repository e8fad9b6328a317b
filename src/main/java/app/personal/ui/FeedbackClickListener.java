/*
 * Starts feedback submission on the feedback activity whenever the view it is attached to is
 * clicked.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.views.personal.FeedbackActivity;

public class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackActivity.submitFeedback(this.activity);
    }
}
