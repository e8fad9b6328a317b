/*
 * Reports the result of binding a tag to an album back to SetAlbumTagActivity. Success hides the
 * progress indicator, shows a success toast, sets RESULT_OK and closes the activity. An error
 * hides the progress indicator and shows a toast chosen from the server message or the error code.
 */
package app.album.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import com.community.app.views.album.SetAlbumTagActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

public class BindTagCallback implements RequestCallback {
    public final SetAlbumTagActivity activity;

    public BindTagCallback(SetAlbumTagActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens once the activity is destroyed. onError uses isDestroyed for the
     * same early return.
     */
    @Override
    public void onSuccess(Object o) {
        // The cast runs before the destroyed check, so a result of any other type throws even when
        // the activity is already gone.
        EmptyResult response = (EmptyResult) o;
        if (SetAlbumTagActivity.isDestroyed(activity))
            return;
        activity.hideProgress();
        ToastHelper.showDefaultToast(activity, R.string.album_bind_tag_success, Toast.LENGTH_SHORT);
        // The result code is set before finish so that it is delivered to the activity that
        // started this one.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        if (SetAlbumTagActivity.isDestroyed(activity))
            return;
        activity.hideProgress();
        // A non-empty server message always wins, and code 1034 picks the fixed text only when the
        // message is null or empty. For example, (1034, "") shows the fixed text, but (1034, "x")
        // shows "x".
        if (!TextUtils.isEmpty(errorMessage)) {
            activity.showToast(errorMessage, Toast.LENGTH_SHORT);
        } else {
            // the tag is already bound to another album
            if (errorCode == 1034) {
                ToastHelper.showError(activity, "Chuyên mục này đã bị gắn tuyển tập, hãy chọn hoặc tạo chuyên mục khác", Toast.LENGTH_SHORT);
            } else {
                activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
    }
}
