package app.album.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.album.AddAlbumChapterActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

/**
 * Request callback for adding a chapter to an album.
 */
public class AddChapterCallback implements RequestCallback {
    public final AddAlbumChapterActivity act;

    public AddChapterCallback(AddAlbumChapterActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult result = (EmptyResult) data;
        // Success is acted on only while isDestroyed(act) is false. It returns RESULT_OK without
        // extras and finishes.
        if (!AddAlbumChapterActivity.isDestroyed(act)) {
            act.dismissVersionDialog();
            ToastHelper.showDefaultToast(act, R.string.album_add_chapter_success, Toast.LENGTH_SHORT);
            act.setResult(Activity.RESULT_OK);
            act.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors are dropped while isDestroyed(act) is true. A null or empty message falls back to
        // the generic connection-error string.
        if (AddAlbumChapterActivity.isDestroyed(act)) return;
        act.dismissVersionDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showError(act, message, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(act, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
