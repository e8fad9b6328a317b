package app.album.edit;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.album.AlbumHomepageActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

/**
 * Request callback for unbinding a tag from the album.
 */
public class AlbumUnbindTagCallback implements RequestCallback {
    public final AlbumHomepageActivity act;

    public AlbumUnbindTagCallback(AlbumHomepageActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult result = (EmptyResult) data;
        // Skipped while isDestroyed(act) is true. Otherwise the homepage is reloaded so it reflects
        // the unbind.
        if (AlbumHomepageActivity.isDestroyed(act)) return;
        act.dismissVersionDialog();
        ToastHelper.showDefaultToast(act, R.string.album_unbind_tag_dialog_success, Toast.LENGTH_SHORT);
        AlbumHomepageActivity.reloadHomepage(act);
    }

    @Override
    public void onError(int code, String message) {
        // Skipped while isDestroyed(act) is true. Unlike the other callbacks, errors go
        // through act.showToast rather than ToastHelper.
        if (AlbumHomepageActivity.isDestroyed(act)) return;
        act.dismissVersionDialog();
        if (!TextUtils.isEmpty(message)) {
            act.showToast(message, Toast.LENGTH_SHORT);
        } else {
            act.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
