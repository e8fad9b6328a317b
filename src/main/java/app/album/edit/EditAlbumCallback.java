package app.album.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.Album;
import com.community.app.views.album.EditAlbumActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

/**
 * Request callback for saving edits to an album.
 */
public class EditAlbumCallback implements RequestCallback {
    public final EditAlbumActivity act;

    public EditAlbumCallback(EditAlbumActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        Album album = (Album) data;
        // Acted on only while isDestroyed(act) is false. The updated album returns under "extra.album",
        // and the screen leaves through onBackPressed rather than finish.
        if (!EditAlbumActivity.isDestroyed(act)) {
            act.dismissVersionDialog();
            ToastHelper.showDefaultToast(act, R.string.album_edit_success, Toast.LENGTH_SHORT);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra.album", album);
            act.setResult(Activity.RESULT_OK, resultIntent);
            act.onBackPressed();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors are dropped while isDestroyed(act) is true. A null or empty message falls back to
        // the generic connection-error string.
        if (EditAlbumActivity.isDestroyed(act)) return;
        act.dismissVersionDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showError(act, message, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(act, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
