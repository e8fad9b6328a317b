package app.album.edit;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.album.AlbumHomepageActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.event.IdEvent;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Request callback for deleting the album shown on the homepage.
 */
public class AlbumDeleteCallback implements RequestCallback {
    public final AlbumHomepageActivity act;

    public AlbumDeleteCallback(AlbumHomepageActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult result = (EmptyResult) data;
        // Acted on only while isDestroyed(act) is false. An IdEvent carrying the album id is posted
        // through EventBus.getDefault().postSticky before the screen finishes.
        if (!AlbumHomepageActivity.isDestroyed(act)) {
            act.dismissVersionDialog();
            ToastHelper.showDefaultToast(act, R.string.album_delete_dialog_success, Toast.LENGTH_SHORT);
            EventBus.getDefault().postSticky(new IdEvent(AlbumHomepageActivity.getAlbumId(act)));
            act.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors are dropped while isDestroyed(act) is true. A null or empty message falls back to
        // the generic connection-error string.
        if (AlbumHomepageActivity.isDestroyed(act)) return;
        act.dismissVersionDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showError(act, message, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(act, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
