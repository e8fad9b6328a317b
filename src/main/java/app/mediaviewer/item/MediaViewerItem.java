/*
 * Contract the media viewer uses for its pages: scaling, displayed content size, scroll-edge tests
 * and a snapshot bitmap. Default methods map alternative names onto these, apply one scale to both
 * axes, and set alpha on the fragment's root view.
 */
package app.mediaviewer.item;

import android.graphics.Bitmap;

public interface MediaViewerItem {

    void setActive(boolean active);

    float getScale();

    void setScaleX(float scale);

    void setScaleY(float scale);

    int getContentWidth();

    int getContentHeight();

    boolean isOverflowingHeight();
    boolean isAtTopEdge();
    boolean isAtBottomEdge();

    Bitmap getSnapshot();

    // The names the viewer activity calls the same things by.
    default int getImageWidth() {
        return getContentWidth();
    }

    default int getImageHeight() {
        return getContentHeight();
    }

    default Bitmap getBitmap() {
        return getSnapshot();
    }

    default void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /** the page's content view (the implementors are fragments) */
    default void setAlpha(float alpha) {
        // Implementations that are not Fragments, or have no view yet, ignore the call.
        if (this instanceof androidx.fragment.app.Fragment) {
            android.view.View view = ((androidx.fragment.app.Fragment) this).getView();
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
