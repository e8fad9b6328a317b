package app.ui.rich;

import android.graphics.Bitmap;

import app.bootstrap.AppUtils;

/**
 * Runs on the main thread to hand a loaded image to the large-image container of the listener's
 * view.
 */
public class ImageLoadTask implements Runnable {
    public final ImageLoadListener listener;
    public final String imagePath;

    public ImageLoadTask(ImageLoadListener listener, String imagePath) {
        this.listener = listener;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // The container is dropped when the view rebinds as a regular image, and retagged with a
        // new listener when it rebinds as a tall one, so a late task stops here.
        if (RichImageView.getContainer(listener.view) == null
                || RichImageView.getContainer(listener.view).getTag() != listener) return;
        // A cached path is preferred over decoding. If the bitmap also fails to load, nothing is
        // set.
        String cachedImagePath = AppUtils.getCachedImagePath(imagePath);
        if (cachedImagePath != null) {
            RichImageView.getContainer(listener.view).setImagePath(cachedImagePath);
        } else {
            Bitmap bitmap = AppUtils.loadBitmap(imagePath);
            if (bitmap != null) {
                RichImageView.getContainer(listener.view).setImageBitmap(bitmap);
            }
        }
    }
}
