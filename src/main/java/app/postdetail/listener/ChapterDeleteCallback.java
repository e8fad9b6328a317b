/*
 * Handles the server's reply to a chapter delete request made from the post detail screen. On
 * error it hides the loading indicator and shows the server's message, or a generic connection
 * error when the message is empty. On success it hides loading, confirms the deletion and calls
 * load on the screen's ChapterDetailPresenter to fetch the detail again. Each path starts with a
 * static activity-state check that can end it early.
 */
package app.postdetail.listener;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.postdetail.PostDetailActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class ChapterDeleteCallback implements RequestCallback {

    public final PostDetailActivity activity;

    public ChapterDeleteCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String errMsg) {
        // Returns before any view or toast is touched once the activity reports finished.
        if (PostDetailActivity.isActivityFinished(activity)) {
            return;
        }
        activity.hideLoading();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.showError(activity, errMsg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showToast(activity, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult result = (EmptyResult) data;
        if (PostDetailActivity.isActivityAlive(activity)) {
            return;
        }
        activity.hideLoading();
        ToastHelper.showToast(activity, R.string.album_delete_chapter_dialog_success, Toast.LENGTH_SHORT);
        ((ChapterDetailPresenter) PostDetailActivity.getPresenter(activity)).load();
    }
}
