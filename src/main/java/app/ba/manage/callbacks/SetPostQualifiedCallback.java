/*
 * Handles the reply to marking a post as qualified. On success it closes the progress dialog and
 * opens the category screen for the same ba and post with request code 301, so the category result
 * comes back to this activity. On error it shows the server message, or a generic connection error
 * when the message is null or empty.
 */
package app.ba.manage.callbacks;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.SetPostQualifiedActivity;
import com.community.app.views.ba.manage.SetPostQualifiedCategoryActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class SetPostQualifiedCallback implements RequestCallback<EmptyResult> {
    public final SetPostQualifiedActivity activity;

    public SetPostQualifiedCallback(SetPostQualifiedActivity activity) {
        this.activity = activity;
    }

   @Override
   public void onSuccess(EmptyResult emptyResult){
        // Nothing happens on success once the activity is destroyed.
        if (!SetPostQualifiedActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            SetPostQualifiedActivity activity = this.activity;
            // This screen stays open; unlike the other reply handlers in this package, it does not
            // finish on success.
            activity.startActivityForResult(SetPostQualifiedCategoryActivity.createIntent(activity,SetPostQualifiedActivity.getBaId(activity), SetPostQualifiedActivity.getPostId(this.activity)), 301);
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is ignored while isDestroyed reports true.
        if (!SetPostQualifiedActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            if (!TextUtils.isEmpty(message)) {
                this.activity.showToast(message, Toast.LENGTH_SHORT);
            } else {
                this.activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
    }
}
