/*
 * On every layout pass, applies a waiting fit-to-width taken from the fragment's scale, then
 * resets scale to 0 so each request is applied once.
 */
package app.photopicker;

import android.view.ViewTreeObserver;

public class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PhotoFragment fragment;


    public ResizeLayoutListener(final PhotoFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onGlobalLayout() {

        if (PhotoFragment.getScale(fragment) > 0) {
            PhotoFragment.fitToWidth(fragment, PhotoFragment.getScale(fragment));
            PhotoFragment.setScale(fragment, 0);
        }
    }
}
