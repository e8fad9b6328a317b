/*
 * Forwards a finished icon load for one URL to TabItemView.cacheAndShow, which caches the bitmap
 * and may display it. Failed loads and null bitmaps are ignored.
 */
package app.ui;

import android.graphics.Bitmap;

public class BitmapCallback implements app.util.BitmapCallback {

    /**
     * The tab item the bitmap is delivered to, and the URL it was requested for.
     */
    public final TabItemView owner;
    public final String url;

    public BitmapCallback(TabItemView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onBitmapFailed() {
        //do nothing
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            TabItemView.cacheAndShow(owner, url, bitmap);
        }
    }
}
