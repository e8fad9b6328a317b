/*
 * Applies a loaded image to the placeholder view of its owner's target, and runs on the main
 * thread because MainThreadImageListener posts it there. It prefers a cached file path for the
 * image source and otherwise loads a bitmap. When neither is available it leaves the view
 * unchanged.
 */
package app.feeds.ui;

import android.graphics.Bitmap;

import app.bootstrap.AppUtils;

public class ImageSetTask implements Runnable {

    public final MainThreadImageListener owner;
    public final String path;

    public ImageSetTask(MainThreadImageListener owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        String inCachePath = AppUtils.getCachedImagePath(this.path);

        if(inCachePath != null) {
            PostMediaView.getPlaceholderView(owner.target).setImagePath(inCachePath);
        }else {
            // A null bitmap is skipped, so a failed load keeps whatever the placeholder showed.
            Bitmap bitmap = AppUtils.loadBitmap(this.path);
            if (bitmap != null) {
                PostMediaView.getPlaceholderView(owner.target).setImageBitmap(bitmap);
            }
        }
    }
}
