package app.album.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.Album;
import com.community.app.views.album.AddAlbumActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

/**
 * Request callback for creating an album. It reports the outcome to the activity it was built
 * with.
 */
public class AddAlbumCallback implements RequestCallback {
    public final AddAlbumActivity act;

    public AddAlbumCallback(AddAlbumActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        Album album = (Album) data;
        // Success is acted on only while isDestroyed(act) is false. The new album goes back to
        // the caller under "extra.album" with RESULT_OK, and then the screen finishes.
        if (!AddAlbumActivity.isDestroyed(act)) {
            act.dismissVersionDialog();
            ToastHelper.showDefaultToast(act, R.string.album_add_success, Toast.LENGTH_SHORT);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra.album", album);
            act.setResult(Activity.RESULT_OK, resultIntent);
            act.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors are dropped while isDestroyed(act) is true. A null or empty message falls back to
        // the generic connection-error string.
        if (AddAlbumActivity.isDestroyed(act)) return;
        act.dismissVersionDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showError(act, message, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(act, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
