package app.album.edit;

import android.widget.PopupWindow;

import com.community.app.views.album.AlbumHomepageActivity;

public class DismissPopupRunnable implements Runnable {
    public final AlbumHomepageActivity act;
    public final PopupWindow popup;

    public DismissPopupRunnable(AlbumHomepageActivity act, PopupWindow popupWindow) {
        this.act = act;
        this.popup = popupWindow;
    }

    @Override
    public void run() {
        // The popup is dismissed only while isDestroyed(act) is false. Otherwise it stays open.
        if (!AlbumHomepageActivity.isDestroyed(act)) popup.dismiss();
    }
}
