/*
 * Runnable that GifLoadListener posts to the main thread to show a preview in the
 * MediaPageFragment's content view. It uses the cached image file path when AppUtils has one for
 * the key, otherwise a bitmap loaded for it. Nothing happens if neither exists or the fragment is
 * no longer added.
 */
package app.mediaviewer.item;

import android.graphics.Bitmap;

import app.bootstrap.AppUtils;

public class PreviewImageTask implements Runnable {
    public PreviewImageTask(GifLoadListener listener, String cacheKey) {
        this.listener = listener;
        this.cacheKey = cacheKey;
    }

    public final GifLoadListener listener;
    public final String cacheKey;

    @Override
    public void run() {
        if (!listener.fragment.isAdded()) {
            return;
        }

        final String cachedImagePath = AppUtils.getCachedImagePath(cacheKey);
        if (cachedImagePath != null) {
            MediaPageFragment.getContentView(listener.fragment).setImagePath(cachedImagePath);
        } else {
            final Bitmap bitmap = AppUtils.loadBitmap(cacheKey);
            if (bitmap != null) {
                MediaPageFragment.getContentView(listener.fragment).setImageBitmap(bitmap);
            }
        }
    }
}
