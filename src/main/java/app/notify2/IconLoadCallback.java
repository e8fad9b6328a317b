/*
 * Receives the result of the icon fetch that NotificationSender.loadIconAndShow starts and moves
 * the notice on to the picture stage. On success it passes the bitmap, and on failure it passes
 * null, so a failed icon still leads to a posted notification with the launcher icon.
 */
package app.notify2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.community.app.net.bean.NoticMsg;

import app.util.BitmapCallback;

public class IconLoadCallback implements BitmapCallback {
    @NonNull
    public final NotificationSender sender;
    @NonNull
    public final NoticMsg notice;

    public IconLoadCallback(@NonNull final NotificationSender sender,
                     @NonNull final NoticMsg notice) {
        this.sender = sender;
        this.notice = notice;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        NotificationSender.sendWithBitmap(this.sender, this.notice, bitmap);
    }

    @Override
    public void onBitmapFailed() {
        NotificationSender.sendWithBitmap(this.sender, this.notice, null);
    }
}
