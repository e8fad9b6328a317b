/*
 * Receives the result of the picture fetch started by NotificationSender.loadPictureAndShow,
 * carrying along the large icon from the earlier stage. Both outcomes lead to buildAndPost: a
 * loaded picture gets the big-picture style, and a failure passes null, which leads to big-text
 * style.
 */
package app.notify2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.community.app.net.bean.NoticMsg;

import app.util.BitmapCallback;

public class PictureLoadCallback implements BitmapCallback {
    @NonNull
    public final NotificationSender sender;
    @NonNull
    public final NoticMsg notice;
    /**
     * Null here is allowed and means buildAndPost will fall back to the launcher icon.
     */
    public final Bitmap largeIcon;

    public PictureLoadCallback(@NonNull final NotificationSender sender,
                               @NonNull final NoticMsg notice,
                               final Bitmap largeIcon) {
        this.sender = sender;
        this.notice = notice;
        this.largeIcon = largeIcon;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        NotificationSender.sendWithBigPicture(this.sender, this.notice, largeIcon, bitmap);
    }

    @Override
    public void onBitmapFailed() {
        NotificationSender.sendWithBigPicture(this.sender, this.notice, largeIcon, null);
    }
}
