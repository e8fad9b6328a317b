/*
 * Collects a feedback message and an optional contact, and posts both as JSON once the message is
 * non-empty and the network is available. The commit button's listener calls the static
 * submitFeedback, FeedbackResultCallback receives the reply, and dismissLoading closes the
 * progress dialog that the send opened. Two more buttons open external chat links through
 * AppUtils.openLink.
 */
package com.community.app.views.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.util2.DeviceUtils;
import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.util2.AppUtils;
import app.personal.ui.FeedbackClickListener;
import app.personal.ui.FeedbackResultCallback;
import app.util.Logger;

public class FeedbackActivity extends BaseActivity {

    public EditText feedbackEdit;
    public EditText contactEdit;

    /**
     * Returns the inherited destroyed flag.
     */
    public static boolean isDestroyed(FeedbackActivity activity) {
        return activity.destroyed;
    }

    public static EditText getFeedbackEdit(FeedbackActivity activity) {
        return activity.feedbackEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        feedbackEdit = findViewById(R.id.feedback_et);
        contactEdit = findViewById(R.id.edt_contact);
        // The listener holds this activity because submitFeedback is static and takes the activity
        // as its argument.
        findViewById(R.id.commit_tv).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.zalo).setOnClickListener(v -> {
            String urlZalo = "zalo://zaloapp.com/qr/g/GROUP_ID";
            AppUtils.openLink(this, null, urlZalo, false);
        });

        findViewById(R.id.facebook).setOnClickListener(v -> {
            String urlFB = "http://m.me/PAGE_ID";
            AppUtils.openLink(this, null, urlFB, false);
        });
    }

    /**
     * An empty message or a missing network each show a toast and send nothing; otherwise the
     * trimmed contact, which may be empty, is sent with the message.
     */
    public static void submitFeedback(FeedbackActivity activity) {
        String feedback = Logger.getInputText(activity.feedbackEdit);
        if (TextUtils.isEmpty(feedback)) {
            activity.showToast(R.string.input_your_question, Toast.LENGTH_SHORT);
        } else if (!DeviceUtils.isNetworkAvailable(activity)) {
            activity.showToast(R.string.str_net_error_text, Toast.LENGTH_SHORT);
        } else {
            String contact = activity.contactEdit.getText().toString().trim();
            // The progress dialog opens before the post, and dismissLoading closes it.
            activity.showVersionDialog("", true);
            FeedbackResultCallback callback = new FeedbackResultCallback(activity);
            CommonParams request = new CommonParams("https://api.example/api/user/submit_feedback");
            request.params.put("feedback", feedback);
            request.params.put("contact", contact);
            // The params map is serialized with toJson and posted to request.url, with the reply
            // parsed as EmptyResult.
            Logger.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
        }
    }

    // Under the names the feedback callback uses.
    /** Closes the progress dialog shown while the feedback is sent. */
    public void dismissLoading() {
        dismissVersionDialog();
    }
}
