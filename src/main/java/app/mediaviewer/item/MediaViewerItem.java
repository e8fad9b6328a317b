package app.mediaviewer.item;

import android.graphics.Bitmap;

/**
 * Common contract for media viewer pages, whether photo or looping video.
 */
public interface MediaViewerItem {

    void setActive(boolean active);

    float getScale();

    void setScaleX2(float scale);

    void setScaleY2(float scale);

    int getContentWidth();

    int getContentHeight();

    boolean isOverflowingHeight();
    boolean isAtTopEdge();
    boolean isAtBottomEdge();

    Bitmap getSnapshot();
}
