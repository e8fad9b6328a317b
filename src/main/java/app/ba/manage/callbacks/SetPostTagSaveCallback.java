/*
 * Handles the reply to saving a post's tags. On success it returns RESULT_OK with the post id and
 * the tag list under extra.post_id and extra.tags, then finishes. On error it shows the server
 * message, or a generic connection error when the message is null or empty.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.SetPostTagActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

import java.util.ArrayList;

public class SetPostTagSaveCallback implements RequestCallback<EmptyResult> {
    public final SetPostTagActivity activity;
    /**
     * Kept from construction and put unchanged into the result intent.
     */
    public final ArrayList tags;

    public SetPostTagSaveCallback(SetPostTagActivity activity, ArrayList tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public void onSuccess(EmptyResult data) {
        // The result is ignored while isDestroyed reports true.
        if (!SetPostTagActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            Intent result = new Intent();
            result.putExtra("extra.post_id", SetPostTagActivity.getPostId(this.activity));
            // The list given to the constructor goes back to the caller as it is.
            result.putExtra("extra.tags", this.tags);
            this.activity.setResult(Activity.RESULT_OK, result);
            this.activity.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is ignored while isDestroyed reports true.
        if (!SetPostTagActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            if (!TextUtils.isEmpty(message)) {
                this.activity.showToast(message, Toast.LENGTH_SHORT);
            } else {
                this.activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }

        }
    }
}
