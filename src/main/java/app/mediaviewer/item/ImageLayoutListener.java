/*
 * Global-layout listener for a PhotoFragment. It applies a fit-to-width that was stored before the
 * view had a size, then resets the stored width to 0 so the fit is applied once per stored
 * request.
 */
package app.mediaviewer.item;

import android.view.ViewTreeObserver;

public class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PhotoFragment fragment;

    public ImageLayoutListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // apply a pending fit once the view has been laid out
        if (PhotoFragment.getImageWidth(fragment) > 0) {
            PhotoFragment.fitToWidth(fragment, PhotoFragment.getImageWidth(fragment));
            PhotoFragment.setImageWidth(fragment, 0);
        }
    }

}
